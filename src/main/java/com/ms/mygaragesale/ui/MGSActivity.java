/*
 * Every screen registers a CloseAllReceiver in onCreate for the logout and account-blocked
 * broadcasts and unregisters it in onDestroy. Subclasses must call super in both methods so each
 * registration is paired.
 */
package com.ms.mygaragesale.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Base of the app's screens: each one closes itself on logout, and on a blocked account.
 */
public class MGSActivity extends ActionBarActivity {

    private CloseAllReceiver closeAllReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeAllReceiver = new CloseAllReceiver(this);
        IntentFilter filter = new IntentFilter("com.ms.mygaragesale.CloseAllActivityLogout");
        filter.addAction("com.ms.mygaragesale.CloseAllActivityAccountBlocked");
        registerReceiver(closeAllReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering is required, because a receiver left registered would leak this activity.
        unregisterReceiver(closeAllReceiver);
        super.onDestroy();
    }
}

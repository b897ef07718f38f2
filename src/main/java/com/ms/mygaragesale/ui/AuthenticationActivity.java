/*
 * Hosts the sign-in fragment directly in the content view and forwards every activity result to
 * it, so sign-in results started from this activity reach the fragment.
 */
package com.ms.mygaragesale.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.ms.mygaragesale.ui.frag.AuthenticationFragment;

/**
 * The sign-in screen. Facebook (64206) and Twitter (140) sign-ins report to this activity, which
 * hands their results to the fragment.
 */
public class AuthenticationActivity extends MGSActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, AuthenticationFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * All behavior lives in FailureActivityDelegate, which reads the "receiver" and "fallback_reason"
 * extras that launchFallback sets.
 */
package com.digits.sdk.android;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * The failure screen: dismiss, or try another number.
 */
public class FailureActionBarActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new FailureActivityDelegate(this).start();
    }
}

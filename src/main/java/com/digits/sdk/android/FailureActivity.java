/*
 * Plain-Activity twin of FailureActionBarActivity; its delegate starts as soon as the activity is
 * created.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * The failure screen: dismiss, or try another number.
 */
public class FailureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new FailureActivityDelegate(this).start();
    }
}

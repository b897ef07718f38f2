/*
 * Lifecycle shim that forwards onCreate, onResume, onActivityResult and onDestroy to a
 * FlowStepDelegate built around the subclass's step.
 */
package com.digits.sdk.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * A support library action bar activity hosting one screen of the flow.
 */
abstract class DigitsActionBarActivity extends ActionBarActivity {
    FlowStepDelegate delegate;

    abstract FlowStep createFlowStep();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is created here, and onResume and onDestroy both dereference it.
        delegate = new FlowStepDelegate(this, createFlowStep());
        delegate.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode);
    }

    @Override
    protected void onDestroy() {
        // The step is reset before super.onDestroy, while the activity is still alive.
        delegate.onDestroy();
        super.onDestroy();
    }
}

/*
 * Same forwarding as DigitsActionBarActivity, on a plain Activity.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A plain activity hosting one screen of the flow.
 */
abstract class DigitsActivity extends Activity {
    FlowStepDelegate delegate;

    abstract FlowStep createFlowStep();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createFlowStep runs once per created activity, so a recreated activity gets a fresh
        // step.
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
        // Only the request and result codes are passed on; the result Intent is not used.
        delegate.onActivityResult(requestCode, resultCode);
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }
}

/*
 * Shared lifecycle code for DigitsActivity and DigitsActionBarActivity, so each screen's behavior
 * lives in its FlowStep.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.os.Bundle;

import io.fabric.sdk.android.services.common.CommonUtils;

/**
 * Runs a FlowStep in its host activity. The intent extras are what the step is initialized from, and a
 * later screen that ends with 200 ends this one too, so the whole flow closes.
 */
class FlowStepDelegate {
    final Activity activity;
    final FlowStep flowStep;

    FlowStepDelegate(Activity activity, FlowStep flowStep) {
        this.activity = activity;
        this.flowStep = flowStep;
    }

    void onCreate() {
        final Bundle extras = activity.getIntent().getExtras();
        if (!flowStep.hasRequiredExtras(extras)) {
            // Missing extras stop onCreate before any layout is set, so the step never initializes
            // from incomplete input.
            throw new IllegalAccessError("This activity can only be started from Digits");
        }
        activity.setContentView(flowStep.getLayoutId());
        flowStep.initialize(activity, extras);
    }

    void onResume() {
        flowStep.onResume();
    }

    void onActivityResult(int requestCode, int resultCode) {
        // 140 matches BaseStepController.startForResult. Any other request code or result code
        // leaves this activity open.
        if (requestCode == 140 && resultCode == 200) {
            CommonUtils.finishAffinity(activity, 200);
        }
    }

    void onDestroy() {
        // Step cleanup is tied to destruction, not to pausing.
        flowStep.onReset();
    }
}

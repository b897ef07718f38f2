/*
 * On click, clears the step's error and opens the terms link through the step controller, using
 * the stored activity as context.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
    final StepController step;
    final Activity activity;

    SecondaryClickListener(StepViewBinder binder, final StepController step,
               final Activity activity) {
        this.step = step;
        this.activity = activity;
    }

    public void onClick(final View view) {
        step.clearError();
        step.openTermsLink(activity);
    }
}

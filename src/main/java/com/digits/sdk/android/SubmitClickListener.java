package com.digits.sdk.android;

import android.app.Activity;
import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final StepController step;
    final Activity activity;

    SubmitClickListener(final StepViewBinder binder, final StepController step, final Activity activity) {
        this.step = step;
        this.activity = activity;
    }

    /**
     * Clears the error before submitting so a stale message does not stay on the new attempt.
     */
    public void onClick(final View view) {
        step.clearError();
        step.submit(activity);
    }
}

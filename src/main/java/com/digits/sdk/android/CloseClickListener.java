/*
 * Click handler that finishes the activity it was built with, which closes the screen;
 * ConfirmationController attaches it to the resend-code text.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ConfirmationController controller;
    final Activity activity;

    CloseClickListener(ConfirmationController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}

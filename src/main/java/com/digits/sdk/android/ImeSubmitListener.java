/*
 * Submits the step when the keyboard's Next action fires, clearing any shown error first, and
 * reports the event as consumed.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ImeSubmitListener implements TextView.OnEditorActionListener {
    final StepController step;
    final Activity activity;

    ImeSubmitListener(StepViewBinder binder, final StepController step,
              final Activity activity) {
        this.step = step;
        this.activity = activity;
    }

    public boolean onEditorAction(final TextView textView, final int actionId,
              final KeyEvent keyEvent) {
        boolean consumed = false;
        // Only IME_ACTION_NEXT submits; any other action, such as Done or Go, returns false and is
        // left to default handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            step.clearError();
            step.submit(activity);
            consumed = true;
        }
        return consumed;
    }
}

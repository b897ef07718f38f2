/*
 * Base for flow steps that wires a step's views to a StepController. The edit text submits on the
 * IME Next action and feeds the step's text watcher, a text view opens the terms link, and the
 * button submits.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

abstract class StepViewBinder implements FlowStep {

    @Override
    public void onReset() {

    }

    public void bindEditText(final Activity context, final StepController step, final EditText editText) {
        editText.setOnEditorActionListener(new ImeSubmitListener(this, step, context));
        editText.addTextChangedListener(step.getTextWatcher());
    }

    public void bindTextView(final Activity context, final StepController step, final TextView textView) {
        textView.setOnClickListener(new SecondaryClickListener(this, step, context));
    }

    public void bindButton(final Activity context, final StepController step, final StateButton button) {
        button.setOnClickListener(new SubmitClickListener(this, step, context));
    }

    protected String getQuotedString(Activity activity, int resourceId) {
        // Passes a double quote as the single format argument, so the resource's placeholder is
        // filled with a quote mark.
        return activity.getString(resourceId, "\"");
    }
}

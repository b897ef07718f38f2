/*
 * Sets up the PIN-code screen. initialize finds the code field, button and terms text, builds a
 * PinCodeSubmitState from the extras and binds all three views to it. Unlike the confirmation
 * screen, it sets up no SMS receiver or resend handler and keeps the inherited terms-text binding.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import io.fabric.sdk.android.services.common.CommonUtils;

class PinCodeController extends StepViewBinder {
    EditText confirmationEditText;
    StateButton createAccountButton;
    TextView termsText;
    StepController submitState;

    @Override
    public void initialize(Activity activity, Bundle extras) {
        confirmationEditText = (EditText) activity.findViewById(R.id.dgts__confirmationEditText);
        createAccountButton = (StateButton) activity.findViewById(R.id.dgts__createAccount);
        termsText = (TextView) activity.findViewById(R.id.dgts__termsTextCreateAccount);
        // Needs the views found above, since createState passes the button and field into the
        // step.
        this.submitState = createState(extras);
        bindEditText(activity, submitState, confirmationEditText);
        bindButton(activity, submitState, createAccountButton);
        bindTextView(activity, submitState, termsText);
        CommonUtils.openKeyboard(activity, confirmationEditText);
    }

    @Override
    public boolean hasRequiredExtras(Bundle extras) {
        return BundleUtils.containsKeys(extras, "receiver",
                "phone_number", "request_id", "user_id");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dgts__activity_pin_code;
    }

    StepController createState(final Bundle extras) {
        // Reads the four keys checked by hasRequiredExtras.
        return new PinCodeSubmitState(extras.getParcelable("receiver"),
                createAccountButton, confirmationEditText, extras.getString("request_id"),
                extras.getLong("user_id"), extras.getString("phone_number"));
    }

    @Override
    public void onResume() {
        submitState.resetButton();
    }
}

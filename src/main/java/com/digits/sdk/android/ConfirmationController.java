/*
 * Sets up the confirmation-code screen. initialize looks up the views, builds a
 * ConfirmationSubmitState from the launch extras, and passes the field, button and terms text with
 * that step to the inherited bind methods. The same step object is used later by onResume, which
 * resets its button, while onReset takes down the SMS receiver. createState reads the same four
 * keys that hasRequiredExtras checks for.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.fabric.sdk.android.services.common.CommonUtils;

/**
 * Binds the confirmation-code screen. Where CommonUtils.checkPermission allows RECEIVE_SMS, it also registers an SMS
 * receiver that is handed the code field.
 */
class ConfirmationController extends StepViewBinder {
    EditText confirmationEditText;
    StateButton createAccountButton;
    TextView termsText;
    /**
     * Set only in initialize; onResume dereferences it, so initialize must run first.
     */
    StepController submitState;
    SmsBroadcastReceiver smsReceiver;
    /**
     * Kept from initialize so onReset unregisters the receiver from the same activity it was
     * registered with.
     */
    Activity activity;

    @Override
    public void onReset() {
        if (smsReceiver != null) {
            activity.unregisterReceiver(smsReceiver);
        }
    }

    @Override
    public void initialize(Activity activity, Bundle extras) {
        this.activity = activity;
        confirmationEditText = (EditText) activity.findViewById(R.id.dgts__confirmationEditText);
        createAccountButton = (StateButton) activity.findViewById(R.id.dgts__createAccount);
        termsText = (TextView) activity.findViewById(R.id.dgts__termsTextCreateAccount);
        TextView resendCodeText = (TextView) activity.findViewById(R.id.dgts__resendConfirmation);
        // Must follow the findViewById lookups, because createState passes the button and field
        // into the step, and the step's constructor reads the button's context.
        this.submitState = createState(extras);
        bindEditText(activity, submitState, confirmationEditText);
        bindButton(activity, submitState, createAccountButton);
        bindTextView(activity, submitState, termsText);
        // Tapping the resend-code text therefore finishes this activity through
        // CloseClickListener.
        setCloseListener(activity, resendCodeText);
        registerSmsReceiver(activity, confirmationEditText);
        CommonUtils.openKeyboard(activity, confirmationEditText);
    }

    protected void registerSmsReceiver(Activity activity, EditText confirmationEditText) {
        // When CommonUtils.checkPermission returns false, no receiver is created and smsReceiver stays null, which onReset
        // relies on.
        if (CommonUtils.checkPermission(activity, "android.permission.RECEIVE_SMS")) {
            final IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            smsReceiver = new SmsBroadcastReceiver(confirmationEditText);
            activity.registerReceiver(smsReceiver, filter);
        }
    }

    protected void setCloseListener(Activity activity, TextView resendCodeText) {
        resendCodeText.setOnClickListener(new CloseClickListener(this, activity));
    }

    @Override
    public void bindTextView(Activity activity, StepController step, TextView textView) {
        // The terms text is always hidden on this screen; the step is not used.
        textView.setVisibility(View.GONE);
    }

    @Override
    public void bindButton(Activity activity, StepController stepController, StateButton createAccountButton) {
        // The sign-in text is passed twice, around the signing-in text. showStart then puts the
        // button in its starting state before the base binding runs.
        createAccountButton.setStatesText(R.string.dgts__sign_in, R.string.dgts__signing_in, R.string.dgts__sign_in);
        createAccountButton.showStart();
        super.bindButton(activity, stepController, createAccountButton);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dgts__activity_confirmation;
    }

    @Override
    public boolean hasRequiredExtras(Bundle extras) {
        // All four keys must be present, because createState reads each of them, with user_id read
        // as a long.
        return BundleUtils.containsKeys(extras, "receiver",
                "phone_number", "request_id", "user_id");
    }

    /**
     * A user_id absent from the bundle would read as 0, since Bundle.getLong returns 0 for a
     * missing key.
     */
    StepController createState(final Bundle extras) {
        return new ConfirmationSubmitState(extras.getParcelable("receiver"), createAccountButton, confirmationEditText, extras.getString(
                "request_id"), extras.getLong("user_id"), extras.getString("phone_number"));
    }


    @Override
    public void onResume() {
        // Runs on every resume and returns the step's button to its normal state.
        submitState.resetButton();
    }
}

/*
 * Handles a successful confirmation code request. It updates the shared PhoneNumberSubmitState and
 * moves on to confirmation, while failures take DigitsCallback's path to the controller.
 */
package com.digits.sdk.android;

import android.content.Context;

import com.twitter.sdk.android.core.Result;

class ConfirmationCodeRequestCallback extends DigitsCallback<PhoneNumberRequest> {
    final PhoneNumberSubmitState state;
    final Context ctx;

    /**
     * The first Context goes to DigitsCallback for failure reporting. The last one is kept in ctx,
     * and startConfirmation is given that one.
     */
    ConfirmationCodeRequestCallback(PhoneNumberSubmitState state, Context ctx, StepController controller, Context context) {
        super(ctx, controller);
        this.state = state;
        this.ctx = context;
    }

    @Override
    public void onResult(final Result<PhoneNumberRequest> result) {
        final PhoneNumberRequest phoneNumberRequest = result.data;
        // The number the user entered is kept when the response carries none. Otherwise the
        // returned number is used for confirmation.
        state.phoneNumber = (phoneNumberRequest.phoneNumber == null) ? state.phoneNumber : phoneNumberRequest.phoneNumber;
        state.button.showFinish();
        // The button is set to finished before the confirmation screen opens.
        state.startConfirmation(this.ctx);
    }
}

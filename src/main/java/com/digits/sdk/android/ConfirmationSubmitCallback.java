/*
 * Handles the reply to a submitted confirmation code. An empty OAuthResponse moves on to the
 * next-step activity; otherwise a DigitsSession built from the response goes, with the stored
 * number, to the step's onSuccess.
 */
package com.digits.sdk.android;

import android.content.Context;

import com.twitter.sdk.android.core.Result;

class ConfirmationSubmitCallback extends DigitsCallback<OAuthResponse> {
    final ConfirmationSubmitState state;
    final Context ctx;

    ConfirmationSubmitCallback(ConfirmationSubmitState state, Context ctx, StepController controller,
                               Context context) {
        super(ctx, controller);
        this.state = state;
        this.ctx = context;
    }

    @Override
    public void onResult(final Result<OAuthResponse> result) {
        if (result.data.isEmpty()) {
            state.startNextStep(ctx);
        } else {
            state.onSuccess(ctx, DigitsSession.create(result.data), state.phoneNumber);
        }
    }
}

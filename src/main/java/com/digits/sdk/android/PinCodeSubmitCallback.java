/*
 * Completes sign-in once a PIN is accepted. The OAuthResponse becomes a DigitsSession, which is
 * passed with the stored number to the step's onSuccess; unlike the confirmation callback, it
 * never checks for an empty response.
 */
package com.digits.sdk.android;

import android.content.Context;

import com.twitter.sdk.android.core.Result;

class PinCodeSubmitCallback extends DigitsCallback<OAuthResponse> {
    final PinCodeSubmitState state;
    final Context ctx;

    PinCodeSubmitCallback(PinCodeSubmitState state, Context ctx, StepController controller, Context context) {
        super(ctx, controller);
        this.state = state;
        this.ctx = context;
    }

    @Override
    public void onResult(final Result<OAuthResponse> result) {
        state.onSuccess(ctx, DigitsSession.create(result.data), state.phoneNumber);
    }
}

/*
 * Handles a successful phone-number submission. The button shows its finished state, and 1500 ms
 * later a DelayedResultRunnable posted on the field opens the PIN screen with the request id and
 * user id from the reply.
 */
package com.digits.sdk.android;

import android.content.Context;

import com.twitter.sdk.android.core.Result;

class PhoneNumberSubmitCallback extends DigitsCallback<AuthResponse> {
    final PhoneNumberSubmitState state;
    final Context ctx;

    PhoneNumberSubmitCallback(PhoneNumberSubmitState state, Context ctx, StepController controller,
                              Context context) {
        super(ctx, controller);
        this.state = state;
        this.ctx = context;
    }

    @Override
    public void onResult(final Result<AuthResponse> result) {
        state.button.showFinish();
        state.editText.postDelayed(new DelayedResultRunnable(this, result), 1500);
    }
}

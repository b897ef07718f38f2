package com.digits.sdk.android;

import com.twitter.sdk.android.core.Result;

class DelayedResultRunnable implements Runnable {
    final PhoneNumberSubmitCallback callback;
    final Result<AuthResponse> result;

    DelayedResultRunnable(PhoneNumberSubmitCallback callback, Result<AuthResponse> result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // result.data holds the request id and user id for the PIN screen.
        callback.state.startPinCode(callback.ctx, result.data.requestId, result.data.userId);
    }
}

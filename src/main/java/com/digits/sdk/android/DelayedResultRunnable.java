package com.digits.sdk.android;

import com.twitter.sdk.android.core.Result;

class DelayedResultRunnable implements Runnable {
    final PhoneNumberSubmitCallback callback;
    final Result result;

    DelayedResultRunnable(PhoneNumberSubmitCallback callback, Result result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // result.data is cast to AuthResponse to read the request id and user id for the PIN screen.
        callback.state.startPinCode(callback.ctx, ((AuthResponse) result.data).requestId, ((AuthResponse) result.data).userId);
    }
}

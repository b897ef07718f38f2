package com.digits.sdk.android;

import com.twitter.sdk.android.core.u;

class DelayedResultRunnable implements Runnable {
    final PhoneNumberSubmitCallback callback;
    final u result;

    DelayedResultRunnable(PhoneNumberSubmitCallback callback, u result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // result.a is cast to AuthResponse to read the request id and user id for the PIN screen.
        callback.state.startPinCode(callback.ctx, ((AuthResponse) result.a).requestId, ((AuthResponse) result.a).userId);
    }
}

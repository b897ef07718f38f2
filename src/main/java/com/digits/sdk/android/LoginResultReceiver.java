/*
 * Delivers the flow's outcome to the app across screens, since each screen carries this receiver
 * as an intent extra.
 */
package com.digits.sdk.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

/**
 * Turns the flow's result codes into AuthListener calls: 200 with "phone_number" is a sign-in (the
 * session is the active one), 400 with "login_error" a failure.
 */
class LoginResultReceiver extends ResultReceiver {
    final AuthListener listener;

    LoginResultReceiver(AuthListener listener) {
        // The main-looper Handler makes onReceiveResult, and therefore the listener, run on the
        // main thread.
        super(new Handler(Looper.getMainLooper()));
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 200) {
            listener.success(Digits.getSessionManager().getActiveSession(), resultData.getString("phone_number"));
        } else if (resultCode == 400) {
            listener.failure(new DigitsException(resultData.getString("login_error")));
        }
    }
}

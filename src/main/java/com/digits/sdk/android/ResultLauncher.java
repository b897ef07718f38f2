/*
 * Starts the phone number flow with a result receiver, or reports an error to it.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.os.ResultReceiver;

interface ResultLauncher {
    void launch(Activity activity, ResultReceiver receiver);

    void sendError(ResultReceiver receiver, Exception exception);
}

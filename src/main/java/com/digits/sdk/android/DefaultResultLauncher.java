/*
 * Starts the phone number activity named by the class provider, passing the result receiver under
 * "receiver". Errors go back through that receiver with code 400 and the message under
 * "login_error".
 */
package com.digits.sdk.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;

class DefaultResultLauncher implements ResultLauncher {
    final ClassProvider classProvider;

    /**
     * Falls back to the class provider held by the SdkCore singleton.
     */
    public DefaultResultLauncher() {
        this(SdkCore.getInstance().getClassProvider());
    }

    public DefaultResultLauncher(ClassProvider classProvider) {
        this.classProvider = classProvider;
    }

    /**
     * On API 11 and up, NEW_TASK plus CLEAR_TASK clears the existing task before the activity
     * starts. Older versions lack CLEAR_TASK, so CLEAR_TOP is used instead.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    int getIntentFlags() {
        final int intentFlags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        } else {
            intentFlags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        return intentFlags;
    }

    public void launch(Activity activity, ResultReceiver resultReceiver) {
        final Intent intent = new Intent(activity, classProvider.getPhoneNumberActivity());
        final Bundle bundle = new Bundle();
        bundle.putParcelable("receiver", resultReceiver);
        intent.putExtras(bundle);
        intent.setFlags(getIntentFlags());
        activity.startActivity(intent);
    }

    public void sendError(ResultReceiver resultReceiver, Exception exception) {
        final Bundle bundle = new Bundle();
        // Only the localized message is put in the bundle; the exception object itself is not
        // sent.
        bundle.putString("login_error", exception.getLocalizedMessage());
        resultReceiver.send(400, bundle);
    }
}

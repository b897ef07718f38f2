/*
 * Registers the device with Google Cloud Messaging off the main thread for SplashActivity, writing
 * the messaging instance and registration id into the activity's fields. doInBackground makes the
 * blocking register call, notifies the activity and saves the id along with the current app
 * version code. onPostExecute then logs the result message on the main thread.
 */
package com.ms.mygaragesale.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ms.mygaragesale.core.AppLog;
import com.ms.mygaragesale.core.MGSApplication;

import java.io.IOException;

class GcmRegisterTask extends AsyncTask<Void, Void, String> {

    final SplashActivity activity;

    GcmRegisterTask(SplashActivity activity) {
        this.activity = activity;
    }

    protected String registerDevice(Void... params) {
        String msg;
        try {
            // The instance is created once and reused by later tasks through the activity field.
            if (activity.gcmInstance == null) {
                activity.gcmInstance = GoogleCloudMessaging.getInstance(MGSApplication.getInstance().getApplicationContext());
            }
            activity.registrationId = activity.gcmInstance.register("YOUR_GCM_SENDER_ID");
            msg = "Device registered, registration ID=" + activity.registrationId;

            activity.onRegistered();

            // Persist the regID - no need to register again.
            activity.saveRegistration(activity.registrationId);
        } catch (IOException ex) {
            // A failed register call leaves preferences unchanged, and only the error text is
            // logged.
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }

    protected void logResult(String msg) {
        AppLog.log(Log.DEBUG, "DEBUG::SplashActivity", msg);
    }

    @Override
    protected String doInBackground(Void... params) {
        return registerDevice(params);
    }

    @Override
    protected void onPostExecute(String msg) {
        logResult(msg);
    }
}

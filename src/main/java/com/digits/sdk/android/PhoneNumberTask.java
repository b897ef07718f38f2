/*
 * Looks up the device's phone number in doInBackground through PhoneNumberManager and hands the
 * result to an optional listener in onPostExecute.
 */
package com.digits.sdk.android;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

class PhoneNumberTask extends AsyncTask<Void, Void, PhoneNumber> {
    private final PhoneNumberListener listener;
    private final PhoneNumberManager phoneNumberManager;

    /**
     * @param listener null listener allowed
     * @param phoneNumberManager Can not be null
     */
    protected PhoneNumberTask(PhoneNumberManager phoneNumberManager, PhoneNumberListener listener) {
        // Fails when the task is built, rather than later inside doInBackground.
        if (phoneNumberManager == null) {
            throw new NullPointerException(
                    "phoneNumberManager can't be null");
        }
        this.listener = listener;
        this.phoneNumberManager = phoneNumberManager;
    }

    @Override
    protected PhoneNumber doInBackground(Void... params) {
        return phoneNumberManager.getPhoneNumber();
    }

    @Override
    protected void onPostExecute(PhoneNumber result) {
        // With no listener, the result is dropped.
        if (listener != null) {
            listener.onPhoneNumberLoaded(result);
        }
    }
}

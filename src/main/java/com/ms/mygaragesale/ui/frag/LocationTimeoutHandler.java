/*
 * Fires on the main looper 30 seconds after handleLocation finds no fix with a provider enabled.
 * If no fix has been handled by then, it stops location updates, detaches the listener and resumes
 * sign-up.
 */
package com.ms.mygaragesale.ui.frag;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LocationTimeoutHandler extends Handler {
    final AuthDialogFragment fragment;

    LocationTimeoutHandler(AuthDialogFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!fragment.locationReceived) {
            if (fragment.locationFetcher != null) {
                fragment.locationFetcher.stopUpdates();
                fragment.locationFetcher.setLocationListener(null);
            }
            fragment.resumeSignUp();
        }
    }
}

/*
 * Broadcast receiver that finishes its owning activity on a logout or account-blocked broadcast,
 * so one broadcast can close each activity holding such a receiver.
 */
package com.ms.mygaragesale.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Class for handle the close all intent
 */
class CloseAllReceiver extends BroadcastReceiver {

    final MGSActivity activity;

    CloseAllReceiver(MGSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.ms.mygaragesale.CloseAllActivityLogout")) {
            activity.finish();
        }
        // For the blocked-account action, the activity stays open when the delivering context is
        // an AccountBlockedActivity.
        if (intent.getAction().equals("com.ms.mygaragesale.CloseAllActivityAccountBlocked")) {
            if (!(context instanceof AccountBlockedActivity)) {
                activity.finish();
            }
        }
    }
}

/*
 * Runs the success hand-off for a phone number. The owner's receiver gets code 200 with the
 * owner's phone bundle before the activity and its affinity are finished.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.content.Context;

import io.fabric.sdk.android.services.common.CommonUtils;

/**
 * Reports a successful phone number to the receiver, then calls CommonUtils.finishAffinity on the activity.
 */
class DelayedFinishRunnable implements Runnable {
    final BaseStepController owner;
    final String phoneNumber;
    final Context context;

    DelayedFinishRunnable(BaseStepController owner, String phoneNumber, Context context) {
        this.owner = owner;
        this.phoneNumber = phoneNumber;
        this.context = context;
    }

    public void run() {
        owner.resultReceiver.send(200, owner.createPhoneBundle(phoneNumber));
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        CommonUtils.finishAffinity((Activity) context, 200);
    }
}

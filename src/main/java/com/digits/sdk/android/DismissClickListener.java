/*
 * Dismisses the failure screen: it finishes the activity's affinity, then sends the fallback
 * reason from the activity's intent as an error to the stored receiver.
 */
package com.digits.sdk.android;

import android.view.View;

import io.fabric.sdk.android.services.common.CommonUtils;

class DismissClickListener implements View.OnClickListener {
    final FailureActivityDelegate owner;

    DismissClickListener(FailureActivityDelegate owner) {
        this.owner = owner;
    }

    public void onClick(final View view) {
        CommonUtils.finishAffinity(owner.activity, 200);
        owner.resultLauncher.sendError(owner.getResultReceiver(), owner.getFallbackReason());
    }
}

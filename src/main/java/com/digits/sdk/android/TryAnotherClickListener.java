/*
 * Restarts the phone number flow with the same result receiver, then finishes the failure
 * activity.
 */
package com.digits.sdk.android;

import android.view.View;

class TryAnotherClickListener implements View.OnClickListener {
    final FailureActivityDelegate owner;

    TryAnotherClickListener(FailureActivityDelegate owner) {
        this.owner = owner;
    }

    public void onClick(final View view) {
        owner.resultLauncher.launch(owner.activity, owner.getResultReceiver());
        owner.activity.finish();
    }
}

/*
 * Drives a failure screen for a given activity. start() checks that the launching intent carries a
 * result receiver, shows the failure layout, then wires the dismiss button and the try-another
 * link. Those listeners read back this delegate's activity, launcher, receiver and fallback
 * reason. The result launcher decides how errors are reported and how the phone number step is
 * restarted.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.Button;
import android.widget.TextView;

class FailureActivityDelegate {
    final Activity activity;
    final ResultLauncher resultLauncher;

    public FailureActivityDelegate(Activity activity) {
        this(activity, new DefaultResultLauncher());
    }

    public FailureActivityDelegate(Activity activity, ResultLauncher resultLauncher) {
        this.activity = activity;
        this.resultLauncher = resultLauncher;
    }

    final ResultReceiver getResultReceiver() {
        // Requires the intent to carry extras; getExtras() returns null otherwise and this call
        // throws NullPointerException.
        return activity.getIntent().getExtras().getParcelable("receiver");
    }

    final DigitsException getFallbackReason() {
        // The stored value must be a DigitsException, or the cast throws ClassCastException.
        return (DigitsException) activity.getIntent().getExtras().getSerializable("fallback_reason");
    }

    public void start() {
        final Bundle extras = activity.getIntent().getExtras();
        // Without a receiver there is no caller to report to, so the screen refuses to start.
        if (!hasReceiver(extras)) {
            throw new IllegalAccessError("This activity can only be started from Digits");
        }
        // The layout must be set before bindViews, because findViewById looks up views in it.
        showFailureLayout();
        bindViews();
    }

    protected void bindButton(final Button button) {
        button.setOnClickListener(new DismissClickListener(this));
    }

    protected void bindTryAnotherButton(final TextView textView) {
        textView.setOnClickListener(new TryAnotherClickListener(this));
    }

    protected boolean hasReceiver(final Bundle extras) {
        return BundleUtils.hasKey(extras, "receiver");
    }

    protected void showFailureLayout() {
        activity.setContentView(R.layout.dgts__activity_failure);
    }

    protected void bindViews() {
        final Button button = (Button) activity.findViewById(R.id.dgts__dismiss_button);
        final TextView textView = (TextView) activity.findViewById(R.id.dgts__try_another_phone);
        bindButton(button);
        bindTryAnotherButton(textView);
    }
}

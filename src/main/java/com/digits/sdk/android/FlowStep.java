package com.digits.sdk.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * One screen of the flow: its layout, the extras it needs, and setup from those extras.
 */
public interface FlowStep extends Resettable {

    void initialize(final Activity activity, final Bundle extras);

    boolean hasRequiredExtras(Bundle extras);

    int getLayoutId();
}

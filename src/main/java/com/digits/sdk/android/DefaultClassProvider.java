/*
 * Same screen mapping as ActionBarClassProvider, returning the plain Activity subclasses instead.
 */
package com.digits.sdk.android;

import android.app.Activity;

/**
 * Screens on plain activities.
 */
class DefaultClassProvider implements ClassProvider {
    @Override
    public Class<? extends Activity> getPhoneNumberActivity() {
        return PhoneNumberActivity.class;
    }

    @Override
    public Class<? extends Activity> getConfirmationActivity() {
        return ConfirmationCodeActivity.class;
    }

    @Override
    public Class<? extends Activity> getPinCodeActivity() {
        return PinCodeActivity.class;
    }

    @Override
    public Class<? extends Activity> getFailureActivity() {
        return FailureActivity.class;
    }

    @Override
    public Class<? extends Activity> getNextStepActivity() {
        // Returns the same class as getPinCodeActivity.
        return PinCodeActivity.class;
    }
}

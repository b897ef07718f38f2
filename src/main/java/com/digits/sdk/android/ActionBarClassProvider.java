/*
 * Maps each screen of the sign-in flow to the action bar activity that hosts it. Code that
 * launches a step asks this provider for the class instead of naming one.
 */
package com.digits.sdk.android;

import android.app.Activity;

/**
 * Screens on support library action bar activities, for apps whose theme has an action bar.
 */
class ActionBarClassProvider implements ClassProvider {
    @Override
    public Class<? extends Activity> getPhoneNumberActivity() {
        return PhoneNumberActionBarActivity.class;
    }

    @Override
    public Class<? extends Activity> getConfirmationActivity() {
        return ConfirmationCodeActionBarActivity.class;
    }

    @Override
    public Class<? extends Activity> getPinCodeActivity() {
        return PinCodeActionBarActivity.class;
    }

    @Override
    public Class<? extends Activity> getFailureActivity() {
        return FailureActionBarActivity.class;
    }

    @Override
    public Class<? extends Activity> getNextStepActivity() {
        // Returns the same class as getPinCodeActivity, so confirmation without a sign-in
        // continues on the PIN screen.
        return PinCodeActionBarActivity.class;
    }
}

/*
 * Lets the flow start its screens without fixing one activity base class; ActionBarClassProvider
 * and DefaultClassProvider supply the two sets.
 */
package com.digits.sdk.android;

import android.app.Activity;

/**
 * The activity that hosts each screen of the flow.
 */
interface ClassProvider {
    Class<? extends Activity> getPhoneNumberActivity();

    Class<? extends Activity> getConfirmationActivity();

    Class<? extends Activity> getPinCodeActivity();

    /**
     * BaseStepController.launchFallback starts this class.
     */
    Class<? extends Activity> getFailureActivity();

    /**
     * The screen after a confirmation code that signed nobody in: the PIN screen.
     */
    Class<? extends Activity> getNextStepActivity();
}

/*
 * Shows the PIN step, run by a new PinCodeController, in an action-bar activity.
 */
package com.digits.sdk.android;

/**
 * The PIN screen.
 */
public class PinCodeActionBarActivity extends DigitsActionBarActivity {
    @Override
    FlowStep createFlowStep() {
        return new PinCodeController();
    }
}

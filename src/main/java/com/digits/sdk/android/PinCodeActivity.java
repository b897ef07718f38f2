/*
 * Shows the PIN step, run by a new PinCodeController, in a plain activity.
 */
package com.digits.sdk.android;

/**
 * The PIN screen.
 */
public class PinCodeActivity extends DigitsActivity {
    @Override
    FlowStep createFlowStep() {
        return new PinCodeController();
    }
}

/*
 * Plain activity host; each onCreate gets a new ConfirmationController as its step.
 */
package com.digits.sdk.android;

/**
 * The confirmation code screen.
 */
public class ConfirmationCodeActivity extends DigitsActivity {
    @Override
    FlowStep createFlowStep() {
        return new ConfirmationController();
    }
}

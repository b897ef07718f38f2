/*
 * Action bar host whose step is a new ConfirmationController for each created activity.
 */
package com.digits.sdk.android;

/**
 * The confirmation code screen.
 */
public class ConfirmationCodeActionBarActivity extends DigitsActionBarActivity {
    @Override
    FlowStep createFlowStep() {
        return new ConfirmationController();
    }
}

/*
 * Starts the flow on an action bar activity, with a new PhoneNumberController as its step.
 */
package com.digits.sdk.android;

/**
 * The phone number screen, the flow's entry.
 */
public class PhoneNumberActionBarActivity extends DigitsActionBarActivity {
    @Override
    FlowStep createFlowStep() {
        return new PhoneNumberController();
    }
}

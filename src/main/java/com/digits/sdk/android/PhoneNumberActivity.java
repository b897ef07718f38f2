/*
 * Plain-activity host for the phone number step, with a fresh PhoneNumberController each time.
 */
package com.digits.sdk.android;

/**
 * The phone number screen, the flow's entry.
 */
public class PhoneNumberActivity extends DigitsActivity {
    @Override
    FlowStep createFlowStep() {
        return new PhoneNumberController();
    }
}

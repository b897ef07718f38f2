/*
 * Sets up the phone-number entry screen. initialize finds the views, creates a
 * PhoneNumberSubmitState around them and binds it. It then starts a PhoneNumberTask on the Digits
 * executor to look up the device's number. When that task finishes, onPhoneNumberLoaded fills in
 * the number and country through the same state, which the country spinner listener and onResume
 * also use.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import io.fabric.sdk.android.services.common.CommonUtils;

class PhoneNumberController extends StepViewBinder implements PhoneNumberListener {
    CountryListSpinner countrySpinner;
    StateButton sendCodeButton;
    EditText phoneNumberField;
    TextView termsText;
    /**
     * Shared with CountrySpinnerClickListener, which clears its error.
     */
    PhoneNumberSubmitState state;

    private void requestPhoneNumber(PhoneNumberManager phoneNumberManager) {
        new PhoneNumberTask(phoneNumberManager, this).executeOnExecutor(Digits.getInstance().getExecutorService());
    }

    @Override
    public void initialize(Activity activity, Bundle extras) {
        countrySpinner = (CountryListSpinner) activity.findViewById(R.id.dgts__countryCode);
        sendCodeButton = (StateButton) activity.findViewById(R.id.dgts__sendCodeButton);
        phoneNumberField = (EditText) activity.findViewById(R.id.dgts__phoneNumberEditText);
        termsText = (TextView) activity.findViewById(R.id.dgts__termsText);
        // Must follow the lookups, because createState passes the spinner, button and field it has
        // just found.
        state = createState(extras);
        bindEditText(activity, state, phoneNumberField);
        bindButton(activity, state, sendCodeButton);
        bindTextView(activity, state, termsText);
        setupCountrySpinner(countrySpinner);
        // Runs in the background; this controller is the listener, so the result arrives in
        // onPhoneNumberLoaded.
        requestPhoneNumber(new PhoneNumberManager(TelephonyInfo.from(activity)));
        CommonUtils.openKeyboard(activity, phoneNumberField);
    }

    @Override
    public void bindTextView(Activity activity, StepController step, TextView textView) {
        textView.setText(getQuotedString(activity, R.string.dgts__terms_text));
        super.bindTextView(activity, step, textView);
    }

    protected void setupCountrySpinner(CountryListSpinner countrySpinner) {
        countrySpinner.setOnClickListener(new CountrySpinnerClickListener(this));
    }

    @Override
    public void onPhoneNumberLoaded(PhoneNumber phoneNumber) {
        // Each restore checks its own condition, so a number that has only a country still sets
        // the spinner.
        state.restorePhoneNumber(phoneNumber);
        state.restoreCountry(phoneNumber);
    }

    @Override
    public boolean hasRequiredExtras(Bundle extras) {
        // Only the receiver is required here, since the number is entered on this screen.
        return BundleUtils.containsKeys(extras, "receiver");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dgts__activity_phone_number;
    }

    PhoneNumberSubmitState createState(final Bundle extras) {
        return new PhoneNumberSubmitState(extras.getParcelable("receiver"),
                sendCodeButton, phoneNumberField, countrySpinner);
    }

    @Override
    public void onResume() {
        state.resetButton();
    }
}

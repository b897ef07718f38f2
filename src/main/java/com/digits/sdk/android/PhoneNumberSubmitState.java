/*
 * Step logic behind the phone-number screen. submit builds an international number from the
 * spinner's tag and the typed digits, then sends it through SignInApi. A success goes through
 * PhoneNumberSubmitCallback to startPinCode. An UnregisteredUserException makes onFailure request
 * a confirmation code for the same number instead of using the base handling, and
 * startConfirmation opens the confirmation screen. The restore methods fill the field and spinner
 * from a number found on the device.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.EditText;

import java.util.Locale;

import com.twitter.sdk.android.core.SessionManager;
import io.fabric.sdk.android.services.common.CommonUtils;

class PhoneNumberSubmitState extends BaseStepController {
    /**
     * Holds the last number sent. onFailure reuses it, and the code request callback may replace it.
     */
    String phoneNumber;
    final CountryListSpinner countrySpinner;

    PhoneNumberSubmitState(ResultReceiver resultReceiver, StateButton button, EditText editText, CountryListSpinner countrySpinner) {
        this(resultReceiver, button, editText, countrySpinner,
                Digits.getInstance().getSignInApi(),
                new PhoneNumberErrorResources(button.getContext().getResources()),
                Digits.getInstance().getEventLogger(), Digits.getSessionManager());
    }

    PhoneNumberSubmitState(ResultReceiver resultReceiver, StateButton button, EditText editText,
                           CountryListSpinner countrySpinner, SignInApi signInApi,
                           ErrorMessageProvider errorMessageProvider, EventLogger logger,
                           SessionManager sessionManager) {
        super(resultReceiver, button, editText, signInApi, errorMessageProvider, SdkCore.getInstance().getClassProvider(), sessionManager);
        this.countrySpinner = countrySpinner;
    }

    private String formatPhoneNumber(final long countryCode, final String phoneNumber) {
        // For example, country code 1 and "5551234567" give "+15551234567"; no separator is added.
        return "+" + String.valueOf(countryCode) + phoneNumber;
    }

    final void startConfirmation(Context ctx) {
        final Intent intent = new Intent(ctx, classProvider.getConfirmationActivity());
        intent.putExtras(createExtras());
        // A new number has no user id yet, and its code was requested by the number itself.
        intent.putExtra("request_id", phoneNumber);
        intent.putExtra("user_id", 0L);
        startForResult((Activity) ctx, intent);
    }

    private Bundle createExtras() {
        // Both next screens get the number and receiver from here, and each caller adds its own
        // request and user ids.
        final Bundle extras = new Bundle();
        extras.putString("phone_number", phoneNumber);
        extras.putParcelable("receiver", resultReceiver);
        return extras;
    }

    @Override
    Uri getUri() {
        return Links.DIGITS_URI;
    }

    @Override
    public void submit(final Context ctx) {
        if (isNotEmpty(editText.getText())) {
            button.showProgress();
            CommonUtils.hideKeyboard(ctx, editText);
            // The spinner's tag must hold an Integer. A missing tag fails the unboxing with a
            // NullPointerException, and a tag of another type fails with a ClassCastException.
            final int countryCode = (Integer) countrySpinner.getTag();
            // Stored before sending so that onFailure and the next-step methods use the exact
            // number that was sent.
            phoneNumber = formatPhoneNumber(countryCode,
                    editText.getText().toString());
            signInApi.sendPhoneNumber(ctx, this, phoneNumber,
                    new PhoneNumberSubmitCallback(this, ctx, this, ctx));
        }
    }

    @Override
    public void onFailure(Context context, DigitsException exception) {
        if (exception instanceof UnregisteredUserException) {
            signInApi.requestConfirmationCode(phoneNumber, new ConfirmationCodeRequestCallback(this, context, this, context));
        } else {
            super.onFailure(context, exception);
        }
    }

    /**
     * Called from DelayedResultRunnable with the ids from the server reply; context is cast to
     * Activity for startForResult.
     */
    void startPinCode(Context context, String requestId, long userId) {
        Intent intent = new Intent(context, classProvider.getPinCodeActivity());

        Bundle extras = createExtras();
        extras.putString("request_id", requestId);
        extras.putLong("user_id", userId);
        intent.putExtras(extras);

        startForResult((Activity) context, intent);
    }

    public void restorePhoneNumber(final PhoneNumber phoneNumber) {
        if (PhoneNumber.isComplete(phoneNumber)) {
            editText.setText(phoneNumber.getPhoneNumber());
            // Moves the cursor to the end of the restored number.
            editText.setSelection(phoneNumber.getPhoneNumber().length());
        }
    }

    public void restoreCountry(final PhoneNumber phoneNumber) {
        if (PhoneNumber.hasCountry(phoneNumber)) {
            // A Locale built from the ISO code alone yields the country name. For example, "US"
            // gives "United States" under an English default locale, and the spinner selects that
            // name together with the code.
            countrySpinner.setSelectedForCountry(new Locale("", phoneNumber.getCountryIso()).getDisplayName(),
                    phoneNumber.getCountryCode());
        }
    }
}

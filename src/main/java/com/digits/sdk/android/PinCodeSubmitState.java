/*
 * Step logic behind the PIN screen. submit sends the typed PIN, with the request id and user id it
 * was built with, through SignInApi.submitPinCode, and PinCodeSubmitCallback finishes sign-in.
 * This screen has no terms link, so getUri returns null and openTermsLink is overridden to do
 * nothing.
 */
package com.digits.sdk.android;

import android.content.Context;
import android.net.Uri;
import android.os.ResultReceiver;
import android.widget.EditText;

import com.twitter.sdk.android.core.SessionManager;
import io.fabric.sdk.android.services.common.CommonUtils;

class PinCodeSubmitState extends BaseStepController {
    private final String requestId;
    private final long userId;
    final String phoneNumber;

    PinCodeSubmitState(ResultReceiver resultReceiver, StateButton button, EditText editText,
                       SessionManager<DigitsSession> sessionManager, SignInApi signInApi, String requestId, long userId, String
                               phoneNumber, ErrorMessageProvider errorMessageProvider, EventLogger logger) {
        super(resultReceiver, button, editText, signInApi, errorMessageProvider, SdkCore.getInstance().getClassProvider(), sessionManager);
        this.requestId = requestId;
        this.userId = userId;
        this.phoneNumber = phoneNumber;
    }

    PinCodeSubmitState(ResultReceiver resultReceiver, StateButton button, EditText editText,
                       String requestId, long userId, String phoneNumber) {
        // Takes its collaborators from the Digits singleton and reuses the confirmation error
        // messages, built from the button's resources.
        this(resultReceiver, button, editText, Digits.getSessionManager(), Digits.getInstance().getSignInApi(), requestId, userId, phoneNumber,
                new ConfirmationErrorResources(button.getContext().getResources()),
                Digits.getInstance().getEventLogger());
    }

    @Override
    Uri getUri() {
        return null;
    }

    @Override
    public void submit(final Context context) {
        // Only a non-empty field leads to the progress state and a request.
        if (isNotEmpty(editText.getText())) {
            button.showProgress();
            CommonUtils.hideKeyboard(context, editText);
            final String verificationCode = editText.getText().toString();
            // The callback gets the context twice: once for its base class and once to pass on to
            // onSuccess.
            signInApi.submitPinCode(requestId, userId, verificationCode,
                    new PinCodeSubmitCallback(this, context, this, context));
        }
    }

    @Override
    public void openTermsLink(Context context) {
        // no-op
    }
}

/*
 * Step logic behind the confirmation-code screen. submit sends the typed code, with the request id
 * and user id it was built with, through SignInApi, and ConfirmationSubmitCallback either finishes
 * sign-in or calls startNextStep. startNextStep forwards the receiver, number, request id and user
 * id to the activity that the class provider names as the next step, so that screen gets the same
 * extras.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.EditText;

import com.twitter.sdk.android.core.SessionManager;
import io.fabric.sdk.android.services.common.CommonUtils;

class ConfirmationSubmitState extends BaseStepController {
    private final String requestId;
    private final long userId;
    final String phoneNumber;

    ConfirmationSubmitState(ResultReceiver resultReceiver, StateButton button, EditText editText,
                            SessionManager<DigitsSession> sessionManager, SignInApi signInApi, String requestId, long userId,
                            String phoneNumber, ErrorMessageProvider errorMessageProvider, EventLogger logger) {
        super(resultReceiver, button, editText, signInApi, errorMessageProvider, SdkCore.getInstance().getClassProvider(), sessionManager);
        this.requestId = requestId;
        this.userId = userId;
        this.phoneNumber = phoneNumber;
    }

    ConfirmationSubmitState(ResultReceiver resultReceiver, StateButton button, EditText editText,
                            String requestId, long userId, String phoneNumber) {
        // Takes the session manager, sign-in API and event logger from the Digits singleton and
        // builds the confirmation error messages from the button's resources, so button must not
        // be null.
        this(resultReceiver, button, editText, Digits.getSessionManager(), Digits.getInstance().getSignInApi(), requestId, userId, phoneNumber,
                new ConfirmationErrorResources(button.getContext().getResources()),
                Digits.getInstance().getEventLogger());
    }

    final void startNextStep(Context ctx) {
        final Intent intent = new Intent(ctx, classProvider.getNextStepActivity());
        // Starts from the phone bundle so the number is carried on, then adds the receiver and
        // both ids under the keys the controllers read.
        final Bundle extras = createPhoneBundle(phoneNumber);
        extras.putParcelable("receiver", resultReceiver);
        extras.putString("request_id", requestId);
        extras.putLong("user_id", userId);
        intent.putExtras(extras);
        // ctx must be an Activity for this cast; the callback passes on the context given to
        // submit.
        startForResult((Activity) ctx, intent);
    }

    @Override
    Uri getUri() {
        return Links.TERMS_URI;
    }

    @Override
    public void submit(final Context context) {
        // An empty field does nothing here: no progress state and no request.
        if (isNotEmpty(editText.getText())) {
            button.showProgress();
            CommonUtils.hideKeyboard(context, editText);
            final String verificationCode = editText.getText().toString();
            signInApi.submitConfirmationCode(requestId, userId, verificationCode,
                    new ConfirmationSubmitCallback(this, context, this, context));
        }
    }
}

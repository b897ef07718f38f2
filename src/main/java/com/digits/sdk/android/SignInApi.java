/*
 * Issues the flow's sign-in requests. sendPhoneNumber builds a fresh provider without a session
 * and asks for a guest token; AuthCallback carries the context, state, number and step callback on
 * from there. The other three calls go through apiProvider, which this class never sets itself, so
 * it must be assigned before any of them runs.
 */
package com.digits.sdk.android;

import android.content.Context;
import android.os.Build;

import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.internal.oauth.OAuth2Token;

/**
 * The flow's calls to the sign-in API. Sending a number first gets a guest token, whose session the
 * later calls are made with (see AuthCallback).
 */
class SignInApi {
    final SdkCore core;
    final Digits sdk;
    /**
     * Left null by the constructor; requestConfirmationCode and both submit calls dereference it.
     */
    DigitsApiProvider apiProvider;

    SignInApi(SdkCore core, Digits sdk) {
        this.core = core;
        this.sdk = sdk;
    }

    Session createSession(Result<OAuth2Token> result) {
        return new Session(result.data, 0);
    }

    void sendPhoneNumber(Context context, PhoneNumberSubmitState state, String phoneNumber,
                         PhoneNumberSubmitCallback callback) {
        // Passes null as the session, so the guest-token request is made without a user session.
        new DigitsApiProvider(null, core.getAuthConfig(), core.getSocketFactory(), sdk.getExecutorService(),
                new UserAgent(sdk.getVersion(), Build.VERSION.RELEASE))
                .getService().getGuestToken("client_credentials",
                        new AuthCallback(this, context, state, phoneNumber, callback));
    }

    void requestConfirmationCode(String phoneNumber, ConfirmationCodeRequestCallback callback) {
        apiProvider.getService().requestConfirmationCode(phoneNumber, callback);
    }

    void submitConfirmationCode(String requestId, long userId, String code, ConfirmationSubmitCallback callback) {
        apiProvider.getService().submitConfirmationCode(requestId, userId, code, callback);
    }

    void submitPinCode(String requestId, long userId, String pin, PinCodeSubmitCallback callback) {
        apiProvider.getService().submitPinCode(requestId, userId, pin, callback);
    }
}

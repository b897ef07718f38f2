/*
 * Handles a successful OAuth2 token result by turning it into a session. It then builds a new API
 * provider on the owning sign-in object from that session, the core's auth config and socket
 * factory, the SDK executor and a user agent. Finally it sends the auth request for the stored
 * phone number, reporting to the stored callback.
 */
package com.digits.sdk.android;

import android.content.Context;
import android.os.Build;

import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.internal.oauth.OAuth2Token;

class AuthCallback extends StepCallback<OAuth2Token> {
    final SignInApi owner;
    final String phoneNumber;
    final com.twitter.sdk.android.core.Callback callback;

    AuthCallback(SignInApi owner, Context context, StepController controller, String phoneNumber,
        com.twitter.sdk.android.core.Callback callback) {
        super(context, controller);
        this.owner = owner;
        this.phoneNumber = phoneNumber;
        this.callback = callback;
            
    }

    @Override
    public void onSuccess(Result<OAuth2Token> authResult) {
        final Session guestSession = owner.createSession(authResult);
        // Replaces owner.apiProvider, so later calls through the owner use this new session.
        owner.apiProvider = new DigitsApiProvider(guestSession, owner.core.getAuthConfig(),
              owner.core.getSocketFactory(),
              owner.sdk.getExecutorService(),
              new UserAgent(owner.sdk.getVersion(), Build.VERSION.RELEASE));

        owner.apiProvider.getService().auth(phoneNumber, callback);
    }

}

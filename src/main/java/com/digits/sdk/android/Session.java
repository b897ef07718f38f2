/*
 * Wraps a Twitter core session around an AuthToken, so guest and signed-in sessions travel through
 * the flow as one type.
 */
package com.digits.sdk.android;

import com.twitter.sdk.android.core.AuthToken;

/**
 * A token and the id it was issued to: the guest session before sign-in, a DigitsSession after.
 */
public class Session extends com.twitter.sdk.android.core.Session<AuthToken> {
    public Session(AuthToken authToken, long id) {
        super(authToken, id);
    }
}

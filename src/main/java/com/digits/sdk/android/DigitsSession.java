/*
 * Built from a successful code or PIN submission; create copies the token, secret and user id from
 * the response.
 */
package com.digits.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthToken;

/**
 * The signed-in user: the OAuth token and secret the API returned, and the user's id.
 */
public class DigitsSession extends Session {
    DigitsSession(TwitterAuthToken authToken, long userId) {
        super(authToken, userId);
    }

    static DigitsSession create(OAuthResponse response) {
        return new DigitsSession(new TwitterAuthToken(response.oauthToken, response.oauthTokenSecret), response.userId);
    }
}

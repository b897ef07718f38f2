/*
 * Gson model of an OAuth token response.
 */
package com.digits.sdk.android;

import com.google.gson.annotations.SerializedName;

class OAuthResponse {
    @SerializedName("oauth_token")
    public String oauthToken;

    @SerializedName("oauth_token_secret")
    public String oauthTokenSecret;

    @SerializedName("screen_name")
    public String screenName;

    @SerializedName("user_id")
    public long userId;

    /**
     * True only when no field was filled, e.g. from an empty JSON object; a userId of 0 counts as
     * absent.
     */
    public boolean isEmpty() {
        return oauthToken == null && oauthTokenSecret == null && screenName == null && userId == 0;
    }
}

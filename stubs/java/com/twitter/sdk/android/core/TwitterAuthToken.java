// Stand-in for Twitter Kit's TwitterAuthToken (the real SDK is not served here): a user's OAuth 1.0a
// token and secret.
package com.twitter.sdk.android.core;

import com.google.gson.annotations.SerializedName;

public class TwitterAuthToken extends AuthToken {
	@SerializedName("token")
	public final String token;
	@SerializedName("secret")
	public final String secret;

	public TwitterAuthToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}
}

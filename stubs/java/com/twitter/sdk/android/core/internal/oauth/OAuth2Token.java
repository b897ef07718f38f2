// Stand-in for Twitter Kit's OAuth2Token (the real SDK is not served here): an application (bearer)
// token.
package com.twitter.sdk.android.core.internal.oauth;

import com.google.gson.annotations.SerializedName;
import com.twitter.sdk.android.core.AuthToken;

public class OAuth2Token extends AuthToken {
	@SerializedName("token_type")
	private final String tokenType;
	@SerializedName("access_token")
	private final String accessToken;

	public OAuth2Token(String tokenType, String accessToken) {
		this.tokenType = tokenType;
		this.accessToken = accessToken;
	}

	public String getTokenType() {
		return tokenType;
	}

	public String getAccessToken() {
		return accessToken;
	}
}

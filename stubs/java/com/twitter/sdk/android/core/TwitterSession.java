// Stand-in for Twitter Kit's TwitterSession (the real SDK is not served here): a signed-in Twitter
// user; the session id is the user id.
package com.twitter.sdk.android.core;

import com.google.gson.annotations.SerializedName;

public class TwitterSession extends Session<TwitterAuthToken> {
	/**
	 * No getter here, unlike Twitter Kit's getUserName.
	 */
	@SerializedName("user_name")
	private final String userName;

	public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
		super(authToken, userId);
		this.userName = userName;
	}

	public long getUserId() {
		return getId();
	}
}

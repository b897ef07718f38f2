// Stand-in for Twitter Kit's internal TwitterApi (the real SDK is not served here): the base URL of
// an API host.
package com.twitter.sdk.android.core.internal;

public class TwitterApi {
	private final String baseHostUrl;

	public TwitterApi(String baseHostUrl) {
		this.baseHostUrl = baseHostUrl;
	}

	public String getBaseHostUrl() {
		return baseHostUrl;
	}
}

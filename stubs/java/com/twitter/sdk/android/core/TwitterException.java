// Stand-in for Twitter Kit's TwitterException (the real SDK is not served here).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
	public TwitterException(String detailMessage) {
		super(detailMessage);
	}
}

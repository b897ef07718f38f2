/*
 * A Twitter API client whose base address is fixed to the Twitter API host.
 */
package com.digits.sdk.android;

public class DigitsApiClient extends com.twitter.sdk.android.core.internal.TwitterApi {
    public DigitsApiClient() {
        super("https://api.twitter.com");
    }
}

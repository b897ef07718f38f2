// Stand-in for Twitter Kit's TwitterApiClient (the real SDK is not served here): Retrofit services on
// the Twitter API base URL of the string setting "twitter_api_url", sending the session's token.
package com.twitter.sdk.android.core;

import android.content.Context;

import com.twitter.sdk.android.Twitter;

import io.fabric.sdk.android.Fabric;
import retrofit.RestAdapter;

public class TwitterApiClient {
	private final RestAdapter restAdapter;

	public TwitterApiClient(Session session) {
		Context context = Fabric.getKit(Twitter.class).getContext();
		String apiUrl = context.getString(context.getResources().getIdentifier("twitter_api_url", "string", context.getPackageName()));
		final TwitterAuthToken authToken = (TwitterAuthToken) session.getAuthToken();
		// Only oauth_token is sent, unsigned; Twitter Kit signs each request with full OAuth 1.0a
		// headers.
		restAdapter = new RestAdapter.Builder()
				.setEndpoint(apiUrl)
				.setRequestInterceptor(request -> request.addHeader("Authorization", "OAuth oauth_token=\"" + authToken.token + "\""))
				.build();
	}

	protected <T> T getService(Class<T> cls) {
		return restAdapter.create(cls);
	}
}

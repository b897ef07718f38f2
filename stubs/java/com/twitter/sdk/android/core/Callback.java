// Stand-in for Twitter Kit's Callback (the real SDK is not served here): a Retrofit callback that
// hands on a Result or a TwitterApiException.
package com.twitter.sdk.android.core;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class Callback<T> implements retrofit.Callback<T> {
	@Override
	public final void success(T t, Response response) {
		success(new Result<>(t, response));
	}

	@Override
	public final void failure(RetrofitError error) {
		failure(new TwitterApiException(error));
	}

	public abstract void success(Result<T> result);

	public abstract void failure(TwitterException exception);
}

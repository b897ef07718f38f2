// Stand-in for Twitter Kit's TwitterApiException (the real SDK is not served here): a failed REST
// call, with the code of the first entry of Twitter's error body {"errors":[{"code":N,"message":".."}]}
// (0 when there is none).
package com.twitter.sdk.android.core;

import com.google.gson.JsonObject;

import retrofit.RetrofitError;

public class TwitterApiException extends TwitterException {
	private final RetrofitError retrofitError;
	private final int errorCode;

	public TwitterApiException(RetrofitError retrofitError) {
		super(retrofitError.getMessage());
		initCause(retrofitError);
		this.retrofitError = retrofitError;
		this.errorCode = readErrorCode(retrofitError);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public RetrofitError getRetrofitError() {
		return retrofitError;
	}

	private static int readErrorCode(RetrofitError error) {
		try {
			JsonObject body = (JsonObject) error.getBodyAs(JsonObject.class);
			return body.getAsJsonArray("errors").get(0).getAsJsonObject().get("code").getAsInt();
		} catch (RuntimeException e) {
			// no response, a body that is not Twitter's error JSON, or no converter to read it
			return 0;
		}
	}
}

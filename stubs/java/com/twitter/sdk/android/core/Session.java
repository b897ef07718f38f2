// Stand-in for Twitter Kit's Session (the real SDK is not served here): an auth token and an id,
// written by Gson as "auth_token" and "id" (the token through AuthTokenAdapter).
package com.twitter.sdk.android.core;

import com.google.gson.annotations.SerializedName;

public class Session<T extends AuthToken> {
	/** Declared as AuthToken so that Gson reads it through AuthTokenAdapter whatever T is. */
	@SerializedName("auth_token")
	private final AuthToken authToken;
	@SerializedName("id")
	private final long id;

	public Session(T authToken, long id) {
		this.authToken = authToken;
		this.id = id;
	}

	@SuppressWarnings("unchecked")
	public T getAuthToken() {
		return (T) authToken;
	}

	public long getId() {
		return id;
	}
}

// Stand-in for Twitter Kit's TwitterLoginButton (the real SDK is not served here): the device-side
// Twitter sign-in is not rebuilt; on click the button asks the Twitter API stand-in
// (GET <twitter_api_url>oauth/authorize) for the account signed in on this device, makes its session
// the active one and reports it to the callback on the main thread.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class TwitterLoginButton extends Button {
	private Callback<TwitterSession> callback;

	public TwitterLoginButton(Context context) {
		this(context, null);
	}

	public TwitterLoginButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.buttonStyle);
	}

	public TwitterLoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(view -> signIn());
	}

	public void setCallback(Callback<TwitterSession> callback) {
		this.callback = callback;
	}

	/** The sign-in already completed on click, so there is nothing left to finish here. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void signIn() {
		Context context = getContext();
		final String authorizeUrl = context.getString(context.getResources().getIdentifier("twitter_api_url", "string", context.getPackageName())) + "oauth/authorize";
		// An unset callback is not checked, unlike Twitter Kit, which throws IllegalStateException
		// on click.
		final Callback<TwitterSession> callback = this.callback;
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			Runnable outcome;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(authorizeUrl).openConnection();
				boolean signedIn = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
				JsonObject body;
				try (Reader reader = new InputStreamReader(signedIn ? connection.getInputStream() : connection.getErrorStream(), "UTF-8")) {
					body = new Gson().fromJson(reader, JsonObject.class);
				}
				if (signedIn) {
					TwitterSession session = new TwitterSession(
							new TwitterAuthToken(body.get("token").getAsString(), body.get("secret").getAsString()),
							body.get("user_id").getAsLong(), body.get("screen_name").getAsString());
					outcome = () -> {
						Twitter.getSessionManager().setActiveSession(session);
						callback.success(new Result<>(session, null));
					};
				} else {
					String message = body.getAsJsonArray("errors").get(0).getAsJsonObject().get("message").getAsString();
					outcome = () -> callback.failure(new TwitterException(message));
				}
			} catch (IOException e) {
				outcome = () -> callback.failure(new TwitterException(e.getMessage()));
			}
			mainHandler.post(outcome);
		}).start();
	}
}

// Stand-in for Play services' GoogleCloudMessaging (GCM is not served here, and there is no Google
// push service): register asks the GCM stand-in (POST <gcm_url>register, the string setting
// "gcm_url") for a registration id.
package com.google.android.gms.gcm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

public class GoogleCloudMessaging {
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getApplicationContext());
	}

	/** Blocks; answers the registration id, or throws when the server is unreachable or refuses. */
	public String register(String... senderIds) throws IOException {
		// Play services registers with Google's servers; this stub posts the sender ids as JSON to
		// the gcm_url string resource and throws IOException on any status but 200.
		String gcmUrl = context.getString(context.getResources().getIdentifier("gcm_url", "string", context.getPackageName()));
		HttpURLConnection connection = (HttpURLConnection) new URL(gcmUrl + "register").openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		Gson gson = new Gson();
		try (OutputStream out = connection.getOutputStream()) {
			out.write(gson.toJson(Collections.singletonMap("senderIds", senderIds)).getBytes("UTF-8"));
		}
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("GCM registration failed: HTTP " + connection.getResponseCode());
		}
		try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
			return gson.fromJson(reader, JsonObject.class).get("registrationId").getAsString();
		}
	}
}

/*
 * Converts Session objects to and from JSON with Gson, using AuthTokenAdapter for AuthToken
 * fields. Parse and write failures are logged under "Digits" instead of being thrown.
 */
package com.digits.sdk.android;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class SessionSerializer implements io.fabric.sdk.android.services.persistence.SerializationStrategy<Session> {
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(com.twitter.sdk.android.core.AuthToken.class, new com.twitter.sdk.android.core.AuthTokenAdapter())
            .create();

    /**
     * Returns null for null, empty or unparsable input.
     */
    public Session deserialize(String serialized) {
        Session result = null;
        if (!TextUtils.isEmpty(serialized)) {
            try {
                result = gson.fromJson(serialized, Session.class);
            } catch (Exception e) {
                io.fabric.sdk.android.Fabric.getLogger().e("Digits", e.getMessage());
            }
        }
        return result;
    }

    /**
     * Returns an empty string when there is no session, the session has no token, or writing
     * fails, so callers never get null.
     */
    public String serialize(Session session) {
        if (session != null && session.getAuthToken() != null) {
            try {
                return gson.toJson(session);
            } catch (Exception e) {
                io.fabric.sdk.android.Fabric.getLogger().e("Digits", e.getMessage());
            }
        }
        return "";
    }
}

package com.digits.sdk.android;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Turns a Session into JSON and back; failures are logged and never thrown.
 */
public class SessionSerializer implements b.a.a.a.a.f.e {
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(com.twitter.sdk.android.core.c.class, new com.twitter.sdk.android.core.d())
            .create();

    /**
     * Returns null for null or empty input, and when parsing fails.
     */
    public Session deserialize(String serialized) {
        Session result = null;
        if (!TextUtils.isEmpty(serialized)) {
            try {
                result = gson.fromJson(serialized, Session.class);
            } catch (Exception e) {
                b.a.a.a.f.i().a("Digits", e.getMessage());
            }
        }
        return result;
    }

    /**
     * Returns "" when the session or its auth token is null, or when writing fails.
     */
    public String serialize(Session session) {
        if (session != null && session.getAuthToken() != null) {
            try {
                return gson.toJson(session);
            } catch (Exception e) {
                b.a.a.a.f.i().a("Digits", e.getMessage());
            }
        }
        return "";
    }

    @Override
    public String a(Object t) {
        return serialize((Session) t);
    }

    @Override
    public Object b(String t) {
        return deserialize(t);
    }
}

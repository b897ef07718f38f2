/*
 * Holds the sign-in flow's process-wide settings in one static instance. start builds it from the
 * app's context, its auth config and a ClassProvider chosen for the app's theme, and getInstance
 * hands it out. getInstance returns null until start has run, so start must be called first. A
 * later start replaces the instance that earlier callers were given.
 */
package com.digits.sdk.android;

import android.content.Context;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * What the flow shares with its host app: the API's address, the app's consumer key and secret, and
 * the screens that match the app's theme.
 */
class SdkCore {
    private static SdkCore instance;

    private final Context context;
    private final TwitterAuthConfig authConfig;
    private final ClassProvider classProvider;

    SdkCore(Context context, TwitterAuthConfig authConfig, ClassProvider classProvider) {
        this.context = context;
        this.authConfig = authConfig;
        this.classProvider = classProvider;
    }

    static void start(Context context, TwitterAuthConfig authConfig) {
        // Keeps the application context rather than the caller's, so the static instance does not
        // hold on to an activity; the class provider is picked from the theme set on the app.
        instance = new SdkCore(context.getApplicationContext(), authConfig,
                new ThemeFactory().createClassProvider(context, context.getApplicationInfo().theme));
    }

    static SdkCore getInstance() {
        return instance;
    }

    ClassProvider getClassProvider() {
        return classProvider;
    }

    TwitterAuthConfig getAuthConfig() {
        return authConfig;
    }

    SSLSocketFactory getSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    /**
     * The setting digits_api_url.
     */
    String getApiUrl() {
        return context.getString(R.string.digits_api_url);
    }
}

/*
 * Process-wide entry point. A lazily created instance holds the executor, the event logger and the
 * SignInApi, while the static session manager is shared by every instance. authenticate starts
 * SdkCore and replaces the SignInApi. It then launches the first screen with a LoginResultReceiver
 * that wraps the app's listener, so the outcome returns to that listener.
 */
package com.digits.sdk.android;

import android.app.Activity;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Phone-number sign-in. An app starts it with {@link #authenticate} and hears the outcome through its
 * AuthListener; the signed-in session stays in {@link #getSessionManager()}.
 */
public class Digits {
    private static final String VERSION = "1.0";
    private static final DigitsSessionManager sessionManager = new DigitsSessionManager();
    private static Digits instance;

    /**
     * Cached pool: threads are created as work arrives and idle ones are reused.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();
    private final EventLogger eventLogger = new EventLogger();
    /**
     * Null until authenticate first runs; each later call replaces it with a new SignInApi.
     */
    private SignInApi signInApi;

    /**
     * Opens the phone number screen. authConfig is the app's consumer key and secret, which the API's
     * guest token is asked for with.
     */
    public static void authenticate(Activity activity, TwitterAuthConfig authConfig, AuthListener listener) {
        SdkCore.start(activity, authConfig);
        getInstance().signInApi = new SignInApi(SdkCore.getInstance(), getInstance());
        new DefaultResultLauncher().launch(activity, new LoginResultReceiver(listener));
    }

    static Digits getInstance() {
        if (instance == null) {
            instance = new Digits();
        }
        return instance;
    }

    public static SessionManager<DigitsSession> getSessionManager() {
        return sessionManager;
    }

    SignInApi getSignInApi() {
        return signInApi;
    }

    EventLogger getEventLogger() {
        return eventLogger;
    }

    ExecutorService getExecutorService() {
        return executorService;
    }

    String getVersion() {
        return VERSION;
    }
}

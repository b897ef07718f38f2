/*
 * Builds the Retrofit service for the sign-in calls and serves as its request interceptor. The
 * Authorization value is fixed at construction, so a session change needs a new provider. Every
 * request gets the user agent header first and Authorization second.
 */
package com.digits.sdk.android;

import android.util.Base64;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.internal.oauth.OAuth2Token;

import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLSocketFactory;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;

/**
 * The API service for one session: calls run on the executor and answer on the main thread. With a
 * guest session they carry its bearer token; with none, the app's consumer key and secret.
 */
class DigitsApiProvider implements RequestInterceptor {
    private final DigitsApiService service;
    private final UserAgentInterceptor userAgentInterceptor;
    private final String authorization;

    DigitsApiProvider(Session session, TwitterAuthConfig authConfig, SSLSocketFactory sslSocketFactory,
                      ExecutorService executorService, UserAgent userAgent) {
        this.userAgentInterceptor = new UserAgentInterceptor(userAgent);
        if (session == null) {
            // Key and secret are joined with a colon, then Base64-encoded without line breaks. For
            // example, key "k" and secret "s" give "Basic azpz".
            final String credentials = authConfig.getConsumerKey() + ":" + authConfig.getConsumerSecret();
            this.authorization = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        } else {
            // The session's auth token must be an OAuth2Token for this cast to succeed.
            this.authorization = "Bearer " + ((OAuth2Token) session.getAuthToken()).getAccessToken();
        }
        this.service = new RestAdapter.Builder()
                .setEndpoint(SdkCore.getInstance().getApiUrl())
                .setClient(new DigitsClient(sslSocketFactory))
                .setExecutors(executorService, new MainThreadExecutor())
                .setRequestInterceptor(this)
                .build()
                .create(DigitsApiService.class);
    }

    DigitsApiService getService() {
        return service;
    }

    @Override
    public void intercept(RequestFacade request) {
        // Both headers are added to every request, whichever API method made it.
        userAgentInterceptor.intercept(request);
        request.addHeader("Authorization", authorization);
    }
}

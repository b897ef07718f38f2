/*
 * Adds a User-Agent header, built from the given UserAgent's string form, to each outgoing
 * Retrofit request.
 */
package com.digits.sdk.android;

import retrofit.RequestInterceptor;

class UserAgentInterceptor implements RequestInterceptor {
    private final UserAgent userAgent;

    public UserAgentInterceptor(UserAgent userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("User-Agent", userAgent.toString());
    }
}

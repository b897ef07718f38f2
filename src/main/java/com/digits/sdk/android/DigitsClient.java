/*
 * Extends Retrofit's UrlConnectionClient only to swap the socket factory; writing requests and
 * reading responses stay in the superclass.
 */
package com.digits.sdk.android;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;

/**
 * HTTP client of the API calls; HTTPS connections use the given socket factory.
 */
class DigitsClient extends UrlConnectionClient {
    private final SSLSocketFactory sslSocketFactory;

    DigitsClient(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    protected HttpURLConnection openConnection(Request request) throws IOException {
        final HttpURLConnection connection = super.openConnection(request);
        // Plain HTTP connections are returned untouched. The factory is set before the connection
        // is opened, which is when it takes effect.
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }
        return connection;
    }
}

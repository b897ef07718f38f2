/*
 * Supplies user-facing error text: a retry message, per-code messages and a network error message.
 */
package com.digits.sdk.android;

interface ErrorMessageProvider {
    String getRetryMessage();

    String getMessage(int errorCode);

    String getNetworkErrorMessage();
}

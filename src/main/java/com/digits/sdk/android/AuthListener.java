/*
 * The two outcomes of sign-in; LoginResultReceiver picks one by the result code it receives.
 */
package com.digits.sdk.android;

/**
 * What an app is told at the end of the flow started by Digits.authenticate, on the main thread.
 */
public interface AuthListener {
    void success(DigitsSession session, String phoneNumber);

    void failure(DigitsException exception);
}

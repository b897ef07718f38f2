/*
 * Error type for the API's code 34. The constructor takes the code as given and does not compare
 * it with ERROR_CODE.
 */
package com.digits.sdk.android;

/**
 * The number has no account: the flow asks for a confirmation code instead of a PIN.
 */
public class UnregisteredUserException extends DigitsException {
    /**
     * The API error code for a number without an account.
     */
    static final int ERROR_CODE = 34;

    UnregisteredUserException(String detailMessage, int errorCode) {
        super(detailMessage, errorCode);
    }
}

/*
 * Marks one kind of API error; it adds nothing to DigitsException's message and code.
 */
package com.digits.sdk.android;

/**
 * The API error with code 32.
 */
public class SpecialException extends DigitsException {
    SpecialException(String detailMessage, int errorCode) {
        super(detailMessage, errorCode);
    }
}

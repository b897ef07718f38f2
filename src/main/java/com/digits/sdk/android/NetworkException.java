/*
 * Marker type; BaseStepController checks for it to open the failure screen at once.
 */
package com.digits.sdk.android;

/**
 * An API error after which the flow goes straight to the failure screen.
 */
public class NetworkException extends DigitsException {
    NetworkException(String detailMessage, int errorCode) {
        super(detailMessage, errorCode);
    }
}

/*
 * Runtime exception carrying a server error code, with a factory that turns a TwitterException
 * into a subtype and a user-facing message from an ErrorMessageProvider. API errors keep their
 * code and become SpecialException for code 32, NetworkException for the listed network codes, or
 * a plain DigitsException otherwise. Any other failure gets the retry message and code -1.
 */
package com.digits.sdk.android;

import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.TwitterException;

public class DigitsException extends RuntimeException {
    private final int errorCode;

    DigitsException(String detailMessage) {
        // -1 marks an error that has no server code.
        this(detailMessage, -1);
    }

    DigitsException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    private static DigitsException create(int errorCode, String message) {
        // Code 32 is checked first, so it never reaches the network code check.
        if(errorCode == 32) {
            return new SpecialException(message, errorCode);
        } else if(isNetworkErrorCode(errorCode)) {
            return new NetworkException(message, errorCode);
        }
        return new DigitsException(message, errorCode);
    }

    /**
     * Code 284 counts as a network code here, and ErrorMessages also maps it to the network text.
     */
    private static boolean isNetworkErrorCode(int code) {
        return code == 286
                || code == 269
                || code == 235
                || code == 237
                || code == 299
                || code == 284;
    }
    /**
     * Get the appropriate error for the response
     *
     * @param response error response
     * @return error based off the response
     */
    static DigitsException fromResponse(final ErrorMessageProvider errorMessages, final TwitterException response) {
        DigitsException exception;
        if (response instanceof TwitterApiException) {
            final TwitterApiException apiErr = (TwitterApiException) response;
            final String message = messageFor(errorMessages, apiErr);
            exception = DigitsException.create(apiErr.getErrorCode(), message);
        } else {
            final String message = errorMessages.getRetryMessage();
            exception = new DigitsException(message);
        }
        return exception;
    }

    private static String messageFor(ErrorMessageProvider errorMessages, TwitterApiException err) {
        // A Retrofit network error picks the network message whatever the code. Otherwise the text
        // is looked up by code, e.g. code 88 gets its own mapped message from the provider.
        return err.getRetrofitError().isNetworkError() ?
                errorMessages.getNetworkErrorMessage() :
                errorMessages.getMessage(err.getErrorCode());
    }

    public int getErrorCode() {
        return errorCode;
    }
}

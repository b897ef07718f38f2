/*
 * Base of the API callbacks. Success goes straight to the subclass's onResult. Failure is mapped
 * to a DigitsException and passed to the controller's onFailure, where BaseStepController counts
 * attempts and decides on fallback.
 */
package com.digits.sdk.android;

import android.content.Context;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.TwitterException;

/**
 * Callback of a sign-in API call. A failure reaches the step as a DigitsException; the API's
 * "unregistered user" error becomes an UnregisteredUserException.
 */
abstract class DigitsCallback<T> extends Callback<T> {
    final Context context;
    final StepController controller;

    DigitsCallback(Context context, StepController controller) {
        this.context = context;
        this.controller = controller;
    }

    public abstract void onResult(Result<T> result);

    @Override
    public void success(Result<T> result) {
        onResult(result);
    }

    @Override
    public void failure(TwitterException exception) {
        final DigitsException digitsException;
        // The error code check applies only to TwitterApiException. Every other TwitterException
        // is mapped by DigitsException.fromResponse with the controller's error messages.
        if (exception instanceof TwitterApiException
                && ((TwitterApiException) exception).getErrorCode() == UnregisteredUserException.ERROR_CODE) {
            digitsException = new UnregisteredUserException(exception.getMessage(), UnregisteredUserException.ERROR_CODE);
        } else {
            digitsException = DigitsException.fromResponse(controller.getErrorMessages(), exception);
        }
        controller.onFailure(context, digitsException);
    }
}

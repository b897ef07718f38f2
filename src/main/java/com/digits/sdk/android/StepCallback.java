/*
 * Adapts a Twitter Callback for one flow step. success hands the result to the subclass's
 * onSuccess. failure turns the exception into a DigitsException using the step's error messages
 * and passes it, with the stored context, to the controller.
 */
package com.digits.sdk.android;

import android.content.Context;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;

/**
 * Callback of a request a step makes before its own API call; a failure is shown by the step.
 */
abstract class StepCallback<T> extends Callback<T> {
    final Context context;
    final StepController controller;

    StepCallback(Context context, StepController controller) {
        this.context = context;
        this.controller = controller;
    }

    public abstract void onSuccess(Result<T> result);

    @Override
    public void success(Result<T> result) {
        onSuccess(result);
    }

    @Override
    public void failure(TwitterException exception) {
        controller.onFailure(context, DigitsException.fromResponse(controller.getErrorMessages(), exception));
    }
}

/*
 * Contract for one step's logic: its text watcher and error messages, error and button resets,
 * failure handling, the terms link and submit.
 */
package com.digits.sdk.android;

import android.content.Context;
import android.text.TextWatcher;

interface StepController {
    TextWatcher getTextWatcher();

    ErrorMessageProvider getErrorMessages();

    void clearError();

    void resetButton();

    void onFailure(Context context, DigitsException exception);

    void openTermsLink(Context context);

    void submit(Context context);
}

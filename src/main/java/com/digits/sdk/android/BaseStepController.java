/*
 * Base of each screen's controller: subclasses submit input, and this class handles what follows.
 * onFailure counts failures, then either shows the error on the field or starts the failure
 * activity and calls CommonUtils.finishAffinity with 200. That fallback happens at the fifth
 * failure or on any NetworkException. onSuccess stores the session, shows the finished button and
 * posts a DelayedFinishRunnable on the field. The controller is also its own TextWatcher, so
 * editing the field clears the shown error.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.twitter.sdk.android.core.SessionManager;
import io.fabric.sdk.android.services.common.CommonUtils;

/**
 * Shared logic for a step: error display, fallback after repeated failure, and finishing on
 * success.
 */
abstract class BaseStepController implements TextWatcher, StepController {
    final ResultReceiver resultReceiver;
    final StateButton button;
    final EditText editText;
    final ErrorMessageProvider errorMessages;
    final SignInApi signInApi;
    final SessionManager<DigitsSession> sessionManager;
    final ClassProvider classProvider;
    /**
     * Counts failures seen by onFailure; starts at 0 and is never reset here.
     */
    private int attemptCount;

    /**
     * attemptCount starts at 0 for each controller instance, so the five-failure limit counts
     * failures on this screen instance only.
     */
    BaseStepController(final ResultReceiver resultReceiver, final StateButton button, final EditText editText,
                          SignInApi signInApi, final ErrorMessageProvider errorMessages,
                          final ClassProvider classProvider, final SessionManager<DigitsSession> sessionManager) {
        this.resultReceiver = resultReceiver;
        this.button = button;
        this.editText = editText;
        this.signInApi = signInApi;
        this.errorMessages = errorMessages;
        this.classProvider = classProvider;
        this.sessionManager = sessionManager;
        this.attemptCount = 0;
    }

    /**
     * The link that openTermsLink views; each subclass supplies its own.
     */
    abstract Uri getUri();

    /**
     * LoginResultReceiver later passes this value to AuthListener.success.
     */
    Bundle createPhoneBundle(String phoneNumber) {
        Bundle resultData = new Bundle();
        // The key must match what the result receiver reads for the phone number.
        resultData.putString("phone_number", phoneNumber);
        return resultData;
    }

    /**
     * FlowStepDelegate.onActivityResult checks for request code 140. A screen started any other
     * way will not close this one when it ends with 200.
     */
    void startForResult(final Activity activity, final Intent intent) {
        // Uses request code 140 for activities started for a result.
        activity.startActivityForResult(intent, 140);
    }

    public void launchFallback(final Context context, final ResultReceiver resultReceiver,
                               final DigitsException fallbackReason) {
        // The "receiver" and "fallback_reason" extra keys must match what FailureActivityDelegate
        // reads back.
        final Intent intent = new Intent(context, classProvider.getFailureActivity());
        intent.putExtra("receiver", resultReceiver);
        intent.putExtra("fallback_reason", fallbackReason);
        context.startActivity(intent);
        // The failure screen is started first; only then is CommonUtils.finishAffinity given
        // result 200 for the current context.
        CommonUtils.finishAffinity(context, 200);
    }

    // Falls back after the fifth failed attempt or on a network error
    private boolean isFallbackRequired(DigitsException serverException) {
        return this.attemptCount == 5 || serverException instanceof NetworkException;
    }

    @Override
    public void onFailure(Context context, DigitsException serverException) {
        // Incremented before the check, so the fifth call of onFailure is the one that makes
        // attemptCount equal to 5.
        this.attemptCount++;
        // Worked example: ordinary API errors on failures 1 to 4 show inline errors, and the fifth
        // falls back. A NetworkException falls back at any count. The check is an equality, so
        // only the fifth failure falls back for reaching the count.
        if(isFallbackRequired(serverException)) {
            launchFallback(context, resultReceiver, serverException);
        } else {
            // A failure that does not fall back stays on this screen and shows the message on the
            // field.
            editText.setError(serverException.getLocalizedMessage());
            button.showError();
        }
    }

    void onSuccess(Context context, DigitsSession session, String phoneNumber) {
        // The session manager is told first; the result receiver is told only after the 1500 ms
        // delay.
        sessionManager.setActiveSession(session);
        // The session is stored before the delay, so it is already active when the delayed
        // runnable reports success.
        button.showFinish();
        // The delay leaves the finish state visible before DelayedFinishRunnable reports success.
        editText.postDelayed(new DelayedFinishRunnable(this, phoneNumber, context), 1500);
    }

    /**
     * False for both null and "", true for any text with at least one character.
     */
    public boolean isNotEmpty(CharSequence s) {
        return !TextUtils.isEmpty(s);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Interface
    }

    @Override
    public void resetButton() {
        button.showStart();
    }

    @Override
    public void openTermsLink(Context context) {
        // ACTION_VIEW with the subclass's URI lets the system choose which app opens the link.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(getUri());
        context.startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Interface
    }

    @Override
    public TextWatcher getTextWatcher() {
        // This object is the watcher, so any edit calls onTextChanged and clears the error.
        return this;
    }

    @Override
    public ErrorMessageProvider getErrorMessages() {
        return errorMessages;
    }

    @Override
    public void clearError() {
        editText.setError(null);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears the error set by onFailure, whether the user adds or removes characters.
        clearError();
    }
}

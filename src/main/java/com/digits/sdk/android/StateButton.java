/*
 * Keeps a button's text and enabled flag in step with a request. showStart and showError enable
 * the button, and showProgress and showFinish disable it, each with its own string resource.
 */
package com.digits.sdk.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A submit button with a text for each state: start and error take input, progress and finish do not.
 */
public class StateButton extends Button {
    /**
     * Default texts, which setStatesText replaces; all three ids must name string resources.
     */
    private int startTextId = R.string.dgts__continue;
    private int progressTextId = R.string.dgts__sending;
    private int finishTextId = R.string.dgts__done;

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        showStart();
    }

    /**
     * Only stores the ids; the visible text changes at the next show call.
     */
    public void setStatesText(int startTextId, int progressTextId, int finishTextId) {
        this.startTextId = startTextId;
        this.progressTextId = progressTextId;
        this.finishTextId = finishTextId;
    }

    public void showStart() {
        setText(startTextId);
        setEnabled(true);
    }

    public void showProgress() {
        setText(progressTextId);
        setEnabled(false);
    }

    public void showFinish() {
        setText(finishTextId);
        setEnabled(false);
    }

    /**
     * The error itself is shown on the input field; the button takes input again.
     */
    public void showError() {
        showStart();
    }
}

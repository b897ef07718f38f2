/*
 * Runnable that focuses the poster view's messageInput and then asks InputMethodManager to show
 * the soft keyboard for it.
 */
package com.ms.mygaragesale.ui.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Focuses the poster's input and opens the soft keyboard for it.
 */
class ShowKeyboardTask implements Runnable {

	private final MessagePosterView posterView;

	ShowKeyboardTask(MessagePosterView posterView) {
		this.posterView = posterView;
	}

	@Override
	public void run() {
		// Focus comes first, because showSoftInput is asked for that same view.
		posterView.messageInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) posterView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(posterView.messageInput, InputMethodManager.SHOW_IMPLICIT);
	}
}

/*
 * Editor action listener for the location input that closes its suggestion drop-down when the
 * keyboard's done action fires.
 */
package com.ms.mygaragesale.ui.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * On "done" the suggestions close. Returning false lets the text view hide the keyboard itself.
 */
class PlaceEditorActionListener implements TextView.OnEditorActionListener {

	private final LocationPredictionView predictionView;

	PlaceEditorActionListener(LocationPredictionView predictionView) {
		this.predictionView = predictionView;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId == EditorInfo.IME_ACTION_DONE) {
			predictionView.placeNameInput.dismissDropDown();
		}
		// Other actions also return false, so the text view handles them as it would without a
		// listener.
		return false;
	}
}

/*
 * Drops AutoCompleteTextView's minimum-length threshold: enoughToFilter always returns true, so
 * filtering runs even when the field is empty or shorter than the threshold.
 */
package com.ms.mygaragesale.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class AutoCompleteTextViewEx extends AutoCompleteTextView {

	public AutoCompleteTextViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoCompleteTextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoCompleteTextViewEx(Context context) {
		super(context);
	}
	
	@Override
	public boolean enoughToFilter() {
		return true;
	}
}

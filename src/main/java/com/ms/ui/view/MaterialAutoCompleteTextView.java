/*
 * AutoCompleteTextView subclass whose three constructors pass straight to the superclass, so it
 * keeps every behavior of the platform view.
 */
package com.ms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Suggesting text input with no added behavior. It only gives layouts a distinct view type.
 */
public class MaterialAutoCompleteTextView extends AutoCompleteTextView {

	public MaterialAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MaterialAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaterialAutoCompleteTextView(Context context) {
		super(context);
	}
}

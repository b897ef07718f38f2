/*
 * EditText subclass whose three constructors only forward to the superclass.
 */
package com.ms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text input with no added behavior. It only gives layouts a distinct view type.
 */
public class MaterialEditText extends EditText {

	public MaterialEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MaterialEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaterialEditText(Context context) {
		super(context);
	}
}

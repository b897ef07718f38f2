/*
 * Plain ViewFlipper subclass with only two constructors, so it has no defStyle constructor.
 */
package com.ms.mygaragesale.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * ViewFlipper with no added behavior. It only gives layouts a distinct view type.
 */
public class ViewFlipperEx extends ViewFlipper {

	public ViewFlipperEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewFlipperEx(Context context) {
		super(context);
	}
}

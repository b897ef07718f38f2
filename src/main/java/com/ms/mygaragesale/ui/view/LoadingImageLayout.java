/*
 * A FrameLayout subclass that adds nothing. Each constructor only passes its arguments to
 * FrameLayout, so children are laid out exactly as in a FrameLayout.
 */
package com.ms.mygaragesale.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LoadingImageLayout extends FrameLayout {

	public LoadingImageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoadingImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingImageLayout(Context context) {
		super(context);
	}

}

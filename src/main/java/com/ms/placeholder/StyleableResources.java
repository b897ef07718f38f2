package com.ms.placeholder;

import com.ms.garagesaledeal.R;

/**
 * Styleable attribute arrays read by the app's custom views.
 */
public final class StyleableResources {

	/**
	 * 0 = progress bar width, 1 = progress bar height (both dimensions).
	 */
	public static final int[] LoadingView = R.styleable.LoadingView;
}

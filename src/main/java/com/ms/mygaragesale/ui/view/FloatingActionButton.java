/*
 * Image view set up as a round button. Every constructor funnels into init, which makes the view
 * clickable and focusable and centers the icon without scaling. It adds an oval background in
 * theme_color only when no background was given.
 */
package com.ms.mygaragesale.ui.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ms.garagesaledeal.R;

/**
 * Round clickable button showing a centered icon. Without a background from the layout it draws a
 * circle in the theme color.
 */
public class FloatingActionButton extends ImageView {

	public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FloatingActionButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		setClickable(true);
		setFocusable(true);
		setScaleType(ScaleType.CENTER);
		// A background set in the layout is already applied by the super constructor, so it takes
		// precedence over the default circle.
		if(getBackground() == null) {
			ShapeDrawable circle = new ShapeDrawable(new OvalShape());
			circle.getPaint().setColor(getResources().getColor(R.color.theme_color));
			setBackgroundDrawable(circle);
		}
	}

	public void setIcon(int drawableRes) {
		// Plain alias for setImageResource.
		setImageResource(drawableRes);
	}
}

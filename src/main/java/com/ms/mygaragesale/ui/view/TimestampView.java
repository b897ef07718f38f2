/*
 * TextView that shows a timestamp string exactly as given; setTimestamp does no formatting of its
 * own.
 */
package com.ms.mygaragesale.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view showing an already formatted "last updated" time.
 */
public class TimestampView extends TextView {

	public TimestampView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TimestampView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimestampView(Context context) {
		super(context);
	}

	public void setTimestamp(String timestamp) {
		// TextView treats a null text as empty.
		setText(timestamp);
	}
}

/*
 * Vertical, centered layout built in code. init adds an icon, a message line and a retry line, in
 * that order, and registers the view as its own click listener. showMessage and showError set all
 * three parts together. The retryAllowed flag they store decides both whether the retry line shows
 * and whether a tap reaches the TapToRetryListener. showError uses the error's message with the
 * sync-error icon.
 */
package com.ms.mygaragesale.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.AppError;

/**
 * Centered icon and message, with a "Tap to retry" line below them when a retry is allowed. A tap
 * then goes to the TapToRetryListener.
 */
public class MessageView extends LinearLayout implements View.OnClickListener {

	private ImageView iconView;
	private TextView messageView;
	private TextView retryView;

	private boolean retryAllowed;
	private TapToRetryListener retryListener;

	public MessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MessageView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// The whole view is the tap target, not only the retry text.
		setOnClickListener(this);

		iconView = new ImageView(getContext());
		addView(iconView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		messageView = new TextView(getContext());
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextColor(getResources().getColor(R.color.text_secondary));
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		addView(messageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		retryView = new TextView(getContext());
		// The retry text is fixed in English, and the line stays visible until the first
		// showMessage call, which may hide it.
		retryView.setText("Tap to retry");
		retryView.setTextColor(getResources().getColor(R.color.theme_color));
		addView(retryView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while retry is off or while no listener is set.
		if(retryAllowed && retryListener != null) {
			retryListener.onRetry();
		}
	}

	public void setOnMessageViewTapToRetryListener(TapToRetryListener retryListener) {
		this.retryListener = retryListener;
	}

	/**
	 * retryAllowed shows the "Tap to retry" line and makes a tap call the listener.
	 */
	public void showMessage(String text, int drawableRes, boolean retryAllowed) {
		this.retryAllowed = retryAllowed;
		messageView.setText(text);
		iconView.setImageResource(drawableRes);
		retryView.setVisibility(retryAllowed ? View.VISIBLE : View.GONE);
	}

	public void showError(AppError error) {
		// An error allows a retry unless the caller says otherwise.
		showError(error, true);
	}

	public void showError(AppError error, boolean retryAllowed) {
		showMessage(error.getMessage(), R.drawable.ic_error_sync, retryAllowed);
	}
}

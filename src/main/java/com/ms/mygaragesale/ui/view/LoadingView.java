/*
 * A progress indicator with an optional message line, inflated from a layout into this
 * RelativeLayout. When built from XML, styled attributes can resize the progress bar. The message
 * starts hidden, and callers set its text and show or hide it.
 */
package com.ms.mygaragesale.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.garagesaledeal.R;

public class LoadingView extends RelativeLayout {

	private ProgressBar progressBar;
	private TextView messageView;
	
	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public LoadingView(Context context) {
		super(context);
		init(null);
	}
	
	private void init(AttributeSet attrs) {
		
		// Inflating with this as the root attaches the layout's views as children, which is why
		// findViewById below finds them.
		inflate(getContext(), R.layout.view_loading, this);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar_loading);
		messageView = (TextView) findViewById(R.id.text_view_loading_message);
		
		// attrs is null only for the code-only constructor, which skips all styling.
		if(attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
		        R.styleable.LoadingView);
			
			// The styled attributes give the progress bar's width and height. Each keeps its
			// layout value when the attribute is absent.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
			
			// getDimensionPixelSize converts the dimension to whole pixels; for example, 48dp at
			// density 1.5 gives 72 px.
			lp.width = typedArray.getDimensionPixelSize(R.styleable.LoadingView_progressBarWidth, lp.width);
			lp.height = typedArray.getDimensionPixelSize(R.styleable.LoadingView_progressBarHeight, lp.height);
			
			// The params object is changed in place, not set again, so a layout pass has to be
			// requested explicitly.
			progressBar.requestLayout();
			// recycle returns the TypedArray to the system; it must not be read after this.
			typedArray.recycle();
		}
		
		hideMessage();
	}
	
	public void hideMessage() {
		messageView.setVisibility(View.GONE);
	}
	
	public void showMessage() {
		messageView.setVisibility(View.VISIBLE);
	}
	
	public void setLoadingMessage(String message) {
		messageView.setText(message);
	}
}

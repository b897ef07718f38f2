/*
 * Shows an image from a Uri with a small button overlaid at the bottom-right corner, and forwards
 * taps on that button to an ImageActionListener. Each constructor leads into init, which builds
 * both children in code. Callers set the Uri, swap the button icon, or hide the button.
 */
package com.ms.mygaragesale.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ms.garagesaledeal.R;

public class ActionImageLayout extends RelativeLayout implements View.OnClickListener {

	private ImageView imageView;
	private ImageButton actionButton;
	private Uri imageUri;
	private ImageActionListener actionListener;
	
	public ActionImageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
	
	public ActionImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public ActionImageLayout(Context context) {
		super(context);
		init(null);
	}

	/**
	 * Multiplies by the display density and truncates. For example, 110dp at density 2.0 gives 220
	 * px, and 25dp at density 1.5 gives 37 px (37.5 truncated).
	 */
	private int dpToPx(int dp) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale);
	}
	
	private void init(AttributeSet attrs) {
		
		// The layout's own XML attributes are handed to the ImageView constructor, so they style
		// the image too.
		imageView = new ImageView(getContext(), attrs);
		imageView.setId(Integer.MIN_VALUE); // a temporary id
		imageView.setMaxWidth(dpToPx(110));
		imageView.setMaxHeight(dpToPx(110));
		addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		actionButton = new ImageButton(getContext());
		actionButton.setAlpha(0.8f);
		actionButton.setOnClickListener(this);
		actionButton.setBackgroundResource(R.drawable.selector_card_grey);
		actionButton.setImageResource(R.drawable.ic_close_24dp);
		// The button is 25dp square. Its margins are raw pixels, not dp, so it sits 1 px in from
		// the bottom-right edge.
		LayoutParams actionButtonLp = new LayoutParams(dpToPx(25), dpToPx(25));
		
		actionButtonLp.setMargins(0, 0, 1, 1);
		actionButtonLp.addRule(ALIGN_PARENT_BOTTOM);
		actionButtonLp.addRule(ALIGN_PARENT_RIGHT);
		actionButton.setLayoutParams(actionButtonLp);
		// The button is added after the image, so it draws on top of it.
		addView(actionButton);
	}

	public Uri getImageUri() {
		return imageUri;
	}

	public ImageView getImageView() {
		return imageView;
	}

	@Override
	public void onClick(View v) {
		if(actionListener != null) {
			// The listener receives this layout, so one shared listener can tell which tile was
			// tapped and read that tile's Uri.
			actionListener.onImageActionButtonClick(this);
		}
	}
	
	public void setActionButtonEnabled(boolean enabled) {
		if(enabled) {
			actionButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE, unlike GONE, keeps the button's space in the layout.
			actionButton.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setActionImageResource(int resId) {
		actionButton.setImageResource(resId);
	}
	
	public void setImageUri(Uri imageUri) {
		// The Uri is kept as well as displayed, so getImageUri returns what was last set.
		this.imageUri = imageUri;
		imageView.setImageURI(this.imageUri);
	}

	public void setOnImageActionButtonListener(ImageActionListener actionListener) {
		this.actionListener = actionListener;
	}
}

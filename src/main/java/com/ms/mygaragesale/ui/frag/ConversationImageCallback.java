/*
 * Volley image listener that draws a conversation avatar as a 50dp circle in one ImageView,
 * falling back to the given default drawable when no bitmap arrives. Both callbacks return early
 * once the fragment has no activity, because its resources are unavailable then.
 */
package com.ms.mygaragesale.ui.frag;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ms.mygaragesale.core.util.DisplayUtils;
import com.ms.mygaragesale.core.util.ImageUtils;

class ConversationImageCallback implements ImageLoader.ImageListener {
	final int defaultResId;
	final ConversationsFragment fragment;
	final ImageView imageView;

	ConversationImageCallback(ConversationsFragment fragment, int defaultResId,
									ImageView imageView) {
		this.fragment = fragment;
		this.defaultResId = defaultResId;
		this.imageView = imageView;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		if (fragment.getActivity() == null) {
			return;
		}

		Bitmap defaultImage = BitmapFactory.decodeResource(fragment.getResources(),
				defaultResId);

		imageView.setImageBitmap(ImageUtils.createCircleBitmap(DisplayUtils.dpToPx(50),
				DisplayUtils.dpToPx(50), defaultImage));
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		if (fragment.getActivity() == null) {
			return;
		}

		Bitmap avatar = response.getBitmap();

		// Volley can call onResponse with a null bitmap, for instance right away before the
		// download completes. The default is drawn until a real image arrives.
		if (avatar == null) {
			avatar = BitmapFactory.decodeResource(fragment.getResources(),
					defaultResId);
		}

		Bitmap circularBitmap = ImageUtils.createCircleBitmap(DisplayUtils.dpToPx(50),
				DisplayUtils.dpToPx(50), avatar);
		imageView.setImageBitmap(circularBitmap);
	}
}

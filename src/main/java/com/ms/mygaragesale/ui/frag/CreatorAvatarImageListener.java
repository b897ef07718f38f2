/*
 * A Volley image callback for a sale item's creator avatar. It draws into the detail fragment's
 * creatorIconView rather than into a view of its own. Both callbacks check that the fragment is
 * still attached before touching resources, so a response that arrives after the screen has closed
 * does nothing.
 */
package com.ms.mygaragesale.ui.frag;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.util.DisplayUtils;
import com.ms.mygaragesale.core.util.ImageUtils;

/**
 * Shows the avatar as a 50 dp circle. The bundled blue avatar is used on error or when no bitmap
 * arrives.
 */
class CreatorAvatarImageListener implements ImageListener {
	/**
	 * creatorIconView is read from the fragment at response time, so the image goes to whichever
	 * view the fragment holds then.
	 */
	final SaleItemDetailFragment fragment;

	CreatorAvatarImageListener(SaleItemDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.getActivity() != null) {
			Bitmap bitmap = BitmapFactory.decodeResource(
					fragment.getResources(), R.drawable.avatar_blue_120);
			fragment.creatorIconView.setImageBitmap(ImageUtils.createCircleBitmap(
					DisplayUtils.dpToPx(50), DisplayUtils.dpToPx(50), bitmap));
		}
	}

	@Override
	public void onResponse(ImageContainer response, boolean isImmediate) {
		if (fragment.getActivity() != null) {
			// Volley can deliver an immediate response with no bitmap. The fallback is shown until
			// a later call brings the real image.
			Bitmap bitmap = response.getBitmap();
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(fragment.getResources(),
						R.drawable.avatar_blue_120);
			}
			fragment.creatorIconView.setImageBitmap(ImageUtils.createCircleBitmap(
					DisplayUtils.dpToPx(50), DisplayUtils.dpToPx(50), bitmap));
		}
	}
}

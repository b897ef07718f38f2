/*
 * Puts a loaded bitmap into one image view of the detail fragment and skips it once the fragment
 * is detached; load errors are ignored and leave the view unchanged.
 */
package com.ms.mygaragesale.ui.frag;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

class ImageSetListener implements ImageListener {
	final SaleItemDetailFragment fragment;
	final ImageView imageView;

	ImageSetListener(SaleItemDetailFragment fragment, ImageView imageView) {
		this.fragment = fragment;
		this.imageView = imageView;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

	@Override
	public void onResponse(ImageContainer response, boolean isImmediate) {
		if (fragment.getActivity() != null && response != null) {
			// An immediate call from Volley can carry a null bitmap, which clears the view.
			imageView.setImageBitmap(response.getBitmap());
		}
	}
}

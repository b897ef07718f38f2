/*
 * Volley listener that puts a sale image into its ImageView. It holds the fragment, view and URL
 * it was made with, so each retry through loadSaleImage targets the same view and URL.
 */
package com.ms.mygaragesale.ui.frag;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

/**
 * Calls loadSaleImage again for the same view and URL whenever a load fails. Volley's immediate
 * answer with no bitmap (image not cached yet) leaves the placeholder until the load ends.
 */
class SaleImageLoadListener implements ImageListener {
	final SaleItemDetailFragment fragment;
	final ImageView imageView;
	final String imageUrl;

	SaleImageLoadListener(SaleItemDetailFragment fragment, ImageView imageView,
			String imageUrl) {
		this.fragment = fragment;
		this.imageView = imageView;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Unlike onResponse, this retry runs even when the fragment has no activity.
		fragment.loadSaleImage(imageView, imageUrl);
	}

	@Override
	public void onResponse(ImageContainer response, boolean isImmediate) {
		// Once the fragment is detached, nothing is drawn or retried on this path.
		if (fragment.getActivity() != null) {
			if (response != null && response.getBitmap() != null) {
				imageView.setImageBitmap(response.getBitmap());
			} else if (!isImmediate) {
				fragment.loadSaleImage(imageView, imageUrl);
			}
		}
	}
}

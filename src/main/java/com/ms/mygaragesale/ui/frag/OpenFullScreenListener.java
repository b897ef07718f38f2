/*
 * Opens the full-screen image viewer on tap, passing every image id of the detail fragment's sale
 * item and the index of the tapped image, so the viewer starts on that image.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ms.mygaragesale.ui.FullScreenActivity;

import java.util.ArrayList;

class OpenFullScreenListener implements View.OnClickListener {
	final SaleItemDetailFragment fragment;
	final int imageIndex;

	OpenFullScreenListener(SaleItemDetailFragment fragment, int imageIndex) {
		this.fragment = fragment;
		this.imageIndex = imageIndex;
	}

	@Override
	public void onClick(View v) {
		// The ids are copied into an ArrayList because putStringArrayList takes that type;
		// getImages must not return null here.
		ArrayList<String> images = new ArrayList<String>(
				fragment.saleItem.getImages().size());

		for (String image : fragment.saleItem.getImages()) {
			images.add(image);
		}

		Intent intent = new Intent(fragment.getActivity(),
				FullScreenActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("imageIds", images);
		bundle.putInt("currentImageIndex", imageIndex);
		bundle.putSerializable("KEY_FRAGMENT_CLASS_NAME",
				ImageViewerFragment.class);
		intent.putExtra("fullscreenActivityBundle", bundle);

		fragment.startActivity(intent);
	}
}

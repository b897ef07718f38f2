/*
 * Volley listener for a full-size image in the image viewer. When the large image fails or arrives
 * without a bitmap, it asks the owner to load the thumbnail into the same view instead.
 */
package com.ms.mygaragesale.ui.frag;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ImageLoadListener implements ImageLoader.ImageListener {

    final ImageViewerFragment owner;
    final ImageView imageView;
    final String imageId;

    ImageLoadListener(ImageViewerFragment owner, ImageView imageView, String imageId) {
        this.owner = owner;
        this.imageView = imageView;
        this.imageId = imageId;
    }

    /**
     * Unlike onResponse, this path does not check getActivity() before falling back.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // failed to load image
        owner.loadThumbnail(imageView, imageId);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (owner.getActivity() == null)
            return; // fragment got detached, so don't do anything

        // A null container or null bitmap is treated the same as an error.
        if (response == null || response.getBitmap() == null) {
            // failed to load big image
            owner.loadThumbnail(imageView, imageId);
            return;
        }
        imageView.setImageBitmap(response.getBitmap());
    }
}

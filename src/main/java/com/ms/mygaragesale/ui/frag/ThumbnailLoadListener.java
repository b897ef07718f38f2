/*
 * Last-resort Volley listener that puts an image's thumbnail into the viewer page when the full
 * image failed. Any failure here is ignored, so the view keeps whatever it showed before.
 */
package com.ms.mygaragesale.ui.frag;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ThumbnailLoadListener implements ImageLoader.ImageListener {

    final ImageViewerFragment owner;
    final ImageView imageView;

    ThumbnailLoadListener(ImageViewerFragment owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // failed to load image, ignore
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Writes to the view only while the fragment is attached.
        if (owner.getActivity() == null)
            return; // fragment got detached, so don't do anything

        if (response == null || response.getBitmap() == null) {
            // failed to load thumbnails, ignore
            return;
        }
        imageView.setImageBitmap(response.getBitmap());
    }
}

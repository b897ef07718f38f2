/*
 * Draws a message sender's avatar into one ImageView as a 50dp circle. It uses the bitmap Volley
 * delivers, or the bundled blue avatar drawable when that bitmap is null or the load fails. Both
 * callbacks stop early once the fragment has no activity.
 */
package com.ms.mygaragesale.ui.frag;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.util.DisplayUtils;
import com.ms.mygaragesale.core.util.ImageUtils;

class SaleItemAvatarListener implements ImageLoader.ImageListener {
    final SaleItemDetailFragment fragment;
    final ImageView imageView;

    SaleItemAvatarListener(SaleItemDetailFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // A detached fragment can't supply resources to decode the default avatar from, so nothing
        // is drawn.
        if (fragment.getActivity() == null) {
            return;
        }
        Bitmap avatarBitmap = response.getBitmap();
        // Volley can call this first with a null bitmap while the image is still loading, so the
        // default avatar fills the view until the real one arrives.
        if (avatarBitmap == null) {
            avatarBitmap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.avatar_blue_120);
        }

        Bitmap finalAvatarBitmap = ImageUtils.createCircleBitmap(DisplayUtils.dpToPx(50),
                DisplayUtils.dpToPx(50),
                avatarBitmap);
        imageView.setImageBitmap(finalAvatarBitmap);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (fragment.getActivity() == null) {
            return;
        }
        Bitmap defaultBitmap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.avatar_blue_120);
        Bitmap avatarBitmap = ImageUtils.createCircleBitmap(DisplayUtils.dpToPx(50),
                DisplayUtils.dpToPx(50),
                defaultBitmap);
        imageView.setImageBitmap(avatarBitmap);
    }
}

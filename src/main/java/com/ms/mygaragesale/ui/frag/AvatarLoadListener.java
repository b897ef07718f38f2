/*
 * Volley image listener that puts a sender's avatar into an ImageView as a 50dp circle. A failed
 * request and a response without a bitmap both fall back to the bundled avatar_blue_120 drawable,
 * so the view always gets a circular image once the owning fragment is still attached.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.util.DisplayUtils;
import com.ms.mygaragesale.core.util.ImageUtils;

class AvatarLoadListener implements ImageLoader.ImageListener {

    final ImageView imageView;
    final MessagesFragment owner;

    AvatarLoadListener(MessagesFragment owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // getResources() on a fragment with no host activity throws IllegalStateException, so the
        // callback stops here before touching resources.
        if (owner.getActivity() == null)
            return; // getting destroyed

        Resources resources = owner.getResources();
        // The same 50dp square size is used on the success path, so fallback and loaded avatars
        // come out the same size.
        final int requiredSize = DisplayUtils.dpToPx(50);
        Bitmap defaultBitmap = BitmapFactory.decodeResource(resources,
                R.drawable.avatar_blue_120);
        Bitmap bitmap = ImageUtils.createCircleBitmap(requiredSize, requiredSize, defaultBitmap);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (owner.getActivity() == null)
            return; // getting destroyed

        final int requiredSize = DisplayUtils.dpToPx(50);
        Resources resources = owner.getResources();
        Bitmap bitmap = response.getBitmap();
        if (bitmap == null) {
            // image failed to load for whatever reason, use default image for display
            bitmap = BitmapFactory.decodeResource(resources,
                    R.drawable.avatar_blue_120);
        }
        // Both loaded and fallback bitmaps pass through the same circle crop at the 50dp size.
        bitmap = ImageUtils.createCircleBitmap(requiredSize, requiredSize, bitmap);
        imageView.setImageBitmap(bitmap);
    }
}

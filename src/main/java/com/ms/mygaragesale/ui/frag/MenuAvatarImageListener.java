/*
 * Volley image listener that draws a user's avatar into one ImageView as a circle. Both a failed
 * load and an answer that has no bitmap yet fall back to the bundled anonymous avatar drawable.
 * Every path first checks that the adapter's fragment still has an activity, so resources are
 * never read after detach. The result is always a 50 dp square circle bitmap, converted to pixels
 * with DisplayUtils.dpToPx.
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

/**
 * Custom success and error handler for loading user avatar.
 */
class MenuAvatarImageListener implements ImageLoader.ImageListener {
    /**
     * The adapter's own fragment field supplies the activity check and resources.
     */
    final MenuExpandableListAdapter adapter;
    /**
     * The view the circle bitmap is drawn into; one listener serves one view.
     */
    final ImageView imageView;

    MenuAvatarImageListener(MenuExpandableListAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Skip once the fragment is detached, since getResources would throw and the view is no
        // longer shown.
        if (adapter.fragment.getActivity() != null) {
            Bitmap avatarBitmap = BitmapFactory.decodeResource(adapter.fragment.getResources(),
                    R.drawable.ic_anonymous_avatar_40dp);

            // Same 50 dp circle as in onResponse, so the fallback and a loaded avatar take up the
            // same size.
            imageView.setImageBitmap(ImageUtils.createCircleBitmap(DisplayUtils.dpToPx(50),
                    DisplayUtils.dpToPx(50), avatarBitmap));
        }
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (adapter.fragment.getActivity() != null) {
            Bitmap avatarBitmap = response.getBitmap();
            // Volley may call back at once with a null bitmap while the request is still loading,
            // so the anonymous avatar fills in meanwhile.
            if (avatarBitmap == null) {
                avatarBitmap = BitmapFactory.decodeResource(adapter.fragment.getResources(),
                        R.drawable.ic_anonymous_avatar_40dp);
            }

            imageView.setImageBitmap(ImageUtils.createCircleBitmap(DisplayUtils.dpToPx(50),
                    DisplayUtils.dpToPx(50), avatarBitmap));
        }
    }
}

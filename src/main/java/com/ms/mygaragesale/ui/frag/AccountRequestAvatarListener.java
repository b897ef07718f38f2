/*
 * A Volley image callback for one avatar in the account requests list. It draws the loaded bitmap
 * as a 50 dp circle in the given ImageView. The bundled blue avatar is drawn instead on error or
 * when no bitmap arrives. Both callbacks return early once the fragment is detached, because
 * getResources needs an attached fragment.
 */
package com.ms.mygaragesale.ui.frag;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.util.DisplayUtils;
import com.ms.mygaragesale.core.util.ImageUtils;

class AccountRequestAvatarListener implements ImageListener {
    final AccountRequestsFragment fragment;
    /**
     * Each listener is bound to the single view it was created for, and every response draws into
     * that view.
     */
    final ImageView imageView;
    
    AccountRequestAvatarListener(AccountRequestsFragment fragment, ImageView imageView) {
      this.fragment = fragment;
      this.imageView = imageView;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.getActivity() != null) {
            Bitmap bmp = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.avatar_blue_120);
            imageView.setImageBitmap(ImageUtils.createCircleBitmap(
                    DisplayUtils.dpToPx(50), DisplayUtils.dpToPx(50), bmp));
        }
    }
    
    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
      if (fragment.getActivity() == null) 
          return;
      
      // An immediate response may carry no bitmap yet. The fallback is drawn then, and a later
      // call with the real bitmap replaces it.
      Bitmap bitmap = response.getBitmap();
      if (bitmap == null) {
          bitmap = BitmapFactory.decodeResource(
                  fragment.getResources(), R.drawable.avatar_blue_120);
      }
      
      imageView.setImageBitmap(ImageUtils.createCircleBitmap(
              DisplayUtils.dpToPx(50), DisplayUtils.dpToPx(50), bitmap));
    }
  }

/*
 * Pager adapter that creates one zoomable TouchImageView per image id held by ImageViewerFragment.
 * The page object is the view itself: instantiateItem adds it to the container, isViewFromObject
 * compares by identity, and destroyItem removes it.
 */
package com.ms.mygaragesale.ui.frag;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ms.ui.view.TouchImageView;

class ImagePagerAdapter extends PagerAdapter {

    final ImageViewerFragment owner;

    ImagePagerAdapter(ImageViewerFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // Reads the owner's list directly, so imageIds must be set in the owner's onCreate before
        // the pager asks for a count.
        return owner.imageIds.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateImage(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public View instantiateImage(ViewGroup container, int position) {
        TouchImageView view = new TouchImageView(container.getContext());
        // Starts the full-size load before the view is added; the listener fills it in when the
        // image arrives.
        owner.loadImage(view, owner.imageIds.get(position));
        container.addView(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        return view;
    }
}

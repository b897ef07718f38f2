/*
 * Animation callback that makes the fragment's floating action button VISIBLE once the animation
 * started by animateActionButtonOut ends; the start and repeat callbacks do nothing.
 */
package com.ms.mygaragesale.ui.frag;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the floating action button when the scale out animation ends.
 */
class ScaleOutAnimationListener implements Animation.AnimationListener {
    final RefreshableItemsFragment fragment;

    ScaleOutAnimationListener(RefreshableItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // empty
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // empty
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reads the button field when the animation ends, so it acts on the fragment's current
        // view.
        fragment.floatingActionButton.setVisibility(View.VISIBLE);
    }
}

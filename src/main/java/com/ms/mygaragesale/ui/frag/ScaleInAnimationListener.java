/*
 * Animation callback that sets the fragment's floating action button to GONE once the animation
 * started by animateActionButtonIn ends; the start and repeat callbacks do nothing.
 */
package com.ms.mygaragesale.ui.frag;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the floating action button when the scale in animation ends.
 */
class ScaleInAnimationListener implements Animation.AnimationListener {
    final RefreshableItemsFragment fragment;

    ScaleInAnimationListener(RefreshableItemsFragment fragment) {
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
        fragment.floatingActionButton.setVisibility(View.GONE);
    }
}

/*
 * Applies each frame of a color animation to SearchActivity's background view.
 */
package com.ms.mygaragesale.ui;

import android.animation.ValueAnimator;

class SearchColorListener implements ValueAnimator.AnimatorUpdateListener {
    final SearchActivity activity;

    SearchColorListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as an ARGB evaluator does; any other value
        // type throws ClassCastException.
        activity.backgroundView.setBackgroundColor((Integer) animation.getAnimatedValue());
    }
}

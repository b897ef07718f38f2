/*
 * Animation listener for SearchActivity that finishes the activity when an animation ends. The
 * start, cancel and repeat callbacks are left empty.
 */
package com.ms.mygaragesale.ui;

import android.animation.Animator;

class SearchAnimatorListener implements Animator.AnimatorListener {

    final SearchActivity activity;

    SearchAnimatorListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finish();
        // Passing zero for both resources disables the window transition, so the finished
        // animation is the last thing shown.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

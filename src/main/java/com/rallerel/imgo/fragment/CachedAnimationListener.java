/*
 * Finishes the move into edit mode once the list's top-margin animation ends. It switches the
 * fragment's adapter to the current edit flag, shifts the list left by the slide distance and
 * eases it back to zero with the shared view animator. It then drops its listeners so it fires
 * only once.
 */
package com.rallerel.imgo.fragment;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.rallerel.framework.animation.interpolator.ease.EaseQuadOutInterpolator;
import com.rallerel.imgo.c.AnimatorListenerAdapter;

/**
 * 动画监听器
 */
class CachedAnimationListener extends AnimatorListenerAdapter {

    final ViewPropertyAnimator animator;
    final int slideDistance;
    final DownloadCachedFragment fragment;

    CachedAnimationListener(DownloadCachedFragment fragment, int slideDistance, ViewPropertyAnimator animator) {
        this.fragment = fragment;
        this.slideDistance = slideDistance;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.adapter.setEditMode(fragment.editMode);
        ViewHelper.setTranslationX(fragment.downloadListView, -slideDistance);
        // Clearing the listener first keeps an earlier listener on this view animator from firing
        // when this slide ends.
        animator.setListener((Animator.AnimatorListener) null);
        animator.translationX(0.0F).setInterpolator(new EaseQuadOutInterpolator());
        animation.removeAllListeners();
    }
}

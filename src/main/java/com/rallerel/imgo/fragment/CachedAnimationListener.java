package com.rallerel.imgo.fragment;

import com.b.c.a_2;
import com.rallerel.framework.animation.interpolator.ease.EaseQuadOutInterpolator;
import com.rallerel.imgo.c.AnimatorListenerAdapter;

/**
 * 动画监听器
 */
class CachedAnimationListener extends AnimatorListenerAdapter {

    final com.b.c.c animator;
    final int slideDistance;
    final DownloadCachedFragment fragment;

    CachedAnimationListener(DownloadCachedFragment fragment, int slideDistance, com.b.c.c animator) {
        this.fragment = fragment;
        this.slideDistance = slideDistance;
        this.animator = animator;
    }

    @Override
    public void a(com.b.a.a animation) {
        // The adapter switches to edit mode only when this callback runs. The calls that follow
        // are the same downloadListView and animator calls that animateEditMode makes directly
        // when tasks are caching.
        fragment.adapter.setEditMode(fragment.editMode);
        a_2.a(fragment.downloadListView, -slideDistance);
        animator.a((com.b.a.b) null);
        animator.a(0.0F).a(new EaseQuadOutInterpolator());
        animation.f();
    }
}

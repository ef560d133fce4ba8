/*
 * At the end of the animation it is attached to, after the base callback's own onEnd, sets
 * FavoriteHistoryListFragment's operating container to the visibility given at construction.
 */
package com.rallerel.imgo.fragment;

import com.rallerel.imgo.util.AnimationCallback;

class AnimationVisibilityListener extends AnimationCallback {
    final FavoriteHistoryListFragment fragment;
    final int visibility;


    AnimationVisibilityListener(FavoriteHistoryListFragment fragment, int visibility) {
        this.fragment = fragment;
        this.visibility = visibility;
    }

    @Override
    public void onEnd(){
        super.onEnd();
        this.fragment.operatingContainer.setVisibility(visibility);
    }
}

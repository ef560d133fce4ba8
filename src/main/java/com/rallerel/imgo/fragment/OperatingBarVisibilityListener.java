/*
 * The visibility is captured when the listener is created, so a different target needs a new
 * listener. super.onEnd runs before the bar changes.
 */
package com.rallerel.imgo.fragment;

import com.rallerel.imgo.util.AnimationCallback;

/**
 * Applies the stored visibility to the play history's operatingContainer when the slide ends.
 */
class OperatingBarVisibilityListener extends AnimationCallback {
    final PlayHistoryListFragment fragment;
    final int visibility;

    OperatingBarVisibilityListener(PlayHistoryListFragment fragment, int visibility) {
        this.fragment = fragment;
        this.visibility = visibility;
    }

    @Override
    public void onEnd() {
        super.onEnd();
        fragment.operatingContainer.setVisibility(visibility);
    }
}

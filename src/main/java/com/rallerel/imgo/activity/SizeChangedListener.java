/*
 * Layout size listener that calls the activity's hideCommentInput whenever the layout grows
 * taller, for example from 900 to 1600 pixels high.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.view.ListenResizeRelativeLayout;

class SizeChangedListener implements ListenResizeRelativeLayout.OnSizeChangedListener {

    final LiveConcertActivity activity;

    SizeChangedListener(LiveConcertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (oldh < h) {
            activity.hideCommentInput();
        }
    }

}

/*
 * onTouch always returns false, so the event is never consumed here and the pager's own touch
 * handling still runs.
 */
package com.rallerel.imgo.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Leaves every touch on the info pager to the pager itself.
 */
class NoOpTouchListener implements View.OnTouchListener {
    final VideoPlayerActivity activity;

    NoOpTouchListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}

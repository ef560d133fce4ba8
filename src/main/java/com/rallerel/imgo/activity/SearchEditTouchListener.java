/*
 * Touch handler on the search box that gives the search bar back its editing look on the first
 * press after it was hidden. The activity's searchBarVisible flag tracks that state.
 */
package com.rallerel.imgo.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.dianjing.yingshi.free.R;

/**
 * A touch on the box brings the hidden search bar back; the touch still goes on to the box.
 */
class SearchEditTouchListener implements View.OnTouchListener {
    final SearchDetailActivity activity;

    SearchEditTouchListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN while the bar is flagged hidden acts, so move and up events of the same
        // press do nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !activity.searchBarVisible) {
            activity.searchBarVisible = true;
            activity.searchAnimBg.setVisibility(View.VISIBLE);
            activity.searchEdit.setTextColor(activity.getResources().getColor(R.color.main_text_title));
        }
        return false;
    }
}

/*
 * Turns a touch on the search box into opening SearchDetailActivity with a fade transition. The
 * launch carries a first_in flag and request code 1, so SearchFragment refreshes its history on
 * return.
 */
package com.rallerel.imgo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.activity.SearchDetailActivity;

class SearchOpenListener implements View.OnTouchListener {
    final SearchFragment fragment;

    SearchOpenListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        // The search screen opens on the first touch of a gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Intent intent = new Intent(this.fragment.getActivity(), SearchDetailActivity.class);
            intent.putExtra("first_in", true);
            this.fragment.startActivityForResult(intent, 1);
            this.fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        // Returning true for every event consumes the whole gesture, so the edit text never
        // handles the touch itself.
        return true;
    }
}

/*
 * Touch listener on the comment list that hides or shows the bottom comment bar with a 300 ms
 * translation. The bar hides when the finger moves up more than 5 pixels within a drag and shows
 * again when it moves down more than 5.
 */
package com.rallerel.imgo.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

class ScrollTouchListener implements View.OnTouchListener {

    final CommentsResponseHandler handler;

    boolean animating;

    /**
     * lowerY and upperY hold the largest and smallest raw Y of the current drag, so a reversal is
     * measured from its turning point.
     */
    private float lowerY, upperY, previousY;

    ScrollTouchListener(CommentsResponseHandler handler) {
        this.handler = handler;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lowerY = upperY = event.getRawY();
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE && !handler.activity.loadingFlag && !animating) {
            float eventY = event.getRawY();

            // For example, after a press at 500, a move to 494 is below upperY and 6 past lowerY,
            // so the bar hides.
            if (eventY < upperY && lowerY - eventY > 5) {
                // scrolling down, hide comment bar
                animating = true;
                ViewPropertyAnimator.animate(handler.activity.bottomCommentLayout).setDuration(300L).translationY(handler.activity.bottomCommentLayout.getLayoutParams().height)
                        .setListener(new HideHeaderAnimatorListener(this));
            } else if (eventY > lowerY && eventY - upperY > 5) {
                // scrolling up, show comment bar
                ViewPropertyAnimator.animate(handler.activity.bottomCommentLayout).setDuration(300L).translationY(0.0F)
                        .setListener(new ShowHeaderAnimatorListener(this));
            } else {
                // Moves inside the threshold widen the range. A move between the bounds resets the
                // bound that equalled the previous point.
                if (eventY < upperY) {
                    upperY = eventY;
                } else if (eventY > lowerY) {
                    lowerY = eventY;
                } else {
                    if (lowerY == previousY) {
                        lowerY = eventY;
                    } else {
                        upperY = eventY;
                    }
                }
            }

            previousY = eventY;
        }

        // Returning false leaves the event to the list, so the list still scrolls.
        return false;
    }

}

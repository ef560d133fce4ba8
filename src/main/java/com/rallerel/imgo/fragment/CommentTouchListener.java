/*
 * Moves the toolbar by the finger's vertical direction over the comment list. A drag upward of
 * more than 5 pixels returns it to its place, and a drag downward of more than 5 pixels slides it
 * up, leaving 1 pixel showing.
 */
package com.rallerel.imgo.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

class CommentTouchListener implements View.OnTouchListener {
	final VideoCommentFragment fragment;
	/**
	 * downY, minY and maxY describe the current drag. Zero means no drag is in progress, and
	 * ACTION_UP resets them to zero.
	 */
	private float downY;
	private float minY;
	private float maxY;
	boolean animating;

	CommentTouchListener(VideoCommentFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			downY = 0;
			minY = 0;
			maxY = 0;
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE && !fragment.atBottom && !animating) {
			// The first move of a drag seeds all three values with the current position.
			if (minY == 0 || maxY == 0) {
				downY = maxY = minY = event.getRawY();
			}
			float currentY = event.getRawY();
			// For example, with minY 400, maxY 420 and currentY 398, the point is below minY and
			// 420 - 398 = 22 > 5, so the toolbar animates back to translation 0.
			if (currentY < minY && maxY - currentY > 5) {
				animating = true;
				// 手指上滑，布局移回原位
				ViewPropertyAnimator.animate(fragment.toolbarView).setDuration(300L).translationY(0).setListener(new TouchHideAnimListener(this));
			} else if (currentY > maxY && currentY - minY > 5) {
				animating = true;
				// 手指下滑，布局上移
				ViewPropertyAnimator.animate(fragment.toolbarView)
						.setDuration(300L)
						.translationY(1 - fragment.toolbarView.getLayoutParams().height)
						.setListener(new TouchShowAnimListener(this));
			}
			// The range is extended in the direction of travel. Inside the range, the bound the
			// finger just left is moved to the current point, so a reversal is measured from where
			// it turned.
			if (currentY < minY) {
				minY = currentY;
			} else if (currentY > maxY) {
				maxY = currentY;
			} else {
				if (maxY == downY) {
					// 向上滑动过程中
					maxY = currentY;
				} else {
					minY = currentY;
				}
			}
			downY = currentY;
		}
		// Returning false leaves the event to the list, so scrolling still happens.
		return false;
	}

}

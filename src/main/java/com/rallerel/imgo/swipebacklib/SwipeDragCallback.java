/*
 * Drives a ViewDragHelper for SwipeBackLayout's content view, keeping all shared state in the
 * layout's fields. A touch is captured only on the edge the layout is tracking. The view is
 * clamped so it moves only away from that edge, and each new position is copied into
 * scrollPercent, contentLeft and contentTop before the layout is invalidated. Listeners hear edge
 * touches, every state change, and one threshold crossing per drag, guarded by scrollOverValid,
 * which capture re-arms. On release the view settles back to 0 or fully off screen, and reaching
 * scrollPercent 1 finishes the host activity.
 */
package com.rallerel.imgo.swipebacklib;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class SwipeDragCallback extends ViewDragHelper.Callback {
	/**
	 * The callback keeps no state of its own; it reads and writes this layout's fields directly.
	 */
	final SwipeBackLayout layout;

	SwipeDragCallback(SwipeBackLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean tryCaptureView(View view, int pointerId) {
		// Only the content view can be captured, and only while trackingEdge is non-zero.
		if (view != layout.contentView || layout.trackingEdge == 0) {
			return false;
		}
		// A drag from a side edge must not start as a vertical scroll, nor a bottom drag as a
		// horizontal one.
		int crossDirection = layout.trackingEdge == ViewDragHelper.EDGE_BOTTOM
				? ViewDragHelper.DIRECTION_HORIZONTAL : ViewDragHelper.DIRECTION_VERTICAL;
		// checkTouchSlop is true once the pointer has already moved past the slop across the swipe
		// axis, and the capture is then refused.
		if (layout.dragHelper.checkTouchSlop(crossDirection, pointerId)) {
			return false;
		}
		// Re-arms the one-shot onScrollOverThreshold notification for this new drag.
		layout.scrollOverValid = true;
		for (SwipeBackLayout.SwipeListener listener : layout.listeners) {
			listener.onEdgeTouch(layout.trackingEdge);
		}
		return true;
	}

	@Override
	public int getViewHorizontalDragRange(View child) {
		// ViewDragHelper treats a range above 0 as draggable on that axis. The masked edgeFlag is
		// non-zero only when the left or right edge is enabled, and its value is a bitmask, not
		// pixels.
		return layout.edgeFlag & (ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT);
	}

	@Override
	public int getViewVerticalDragRange(View child) {
		return layout.edgeFlag & ViewDragHelper.EDGE_BOTTOM;
	}

	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		if (layout.trackingEdge == ViewDragHelper.EDGE_LEFT) {
			// Left edge: left stays within [0, width]. For example, with width 1080, left -20
			// gives 0 and left 1200 gives 1080.
			return Math.min(child.getWidth(), Math.max(left, 0));
		} else if (layout.trackingEdge == ViewDragHelper.EDGE_RIGHT) {
			// Right edge uses the mirrored range [-width, 0].
			return Math.min(0, Math.max(left, -child.getWidth()));
		}
		// Any other edge keeps the view pinned horizontally.
		return 0;
	}

	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		if (layout.trackingEdge == ViewDragHelper.EDGE_BOTTOM) {
			// The bottom edge drags upward only, with top kept within [-height, 0].
			return Math.min(0, Math.max(top, -child.getHeight()));
		}
		return 0;
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		if (layout.trackingEdge == ViewDragHelper.EDGE_LEFT) {
			// The divisor includes the shadow, so 1 is reached only once the shadow is off screen
			// too. For example, width 1080, shadow 20 and left 550 give 0.5.
			layout.scrollPercent = Math.abs((float) left
					/ (changedView.getWidth() + layout.shadowLeft.getIntrinsicWidth()));
		} else if (layout.trackingEdge == ViewDragHelper.EDGE_RIGHT) {
			layout.scrollPercent = Math.abs((float) left
					/ (changedView.getWidth() + layout.shadowRight.getIntrinsicWidth()));
		} else if (layout.trackingEdge == ViewDragHelper.EDGE_BOTTOM) {
			layout.scrollPercent = Math.abs((float) top
					/ (changedView.getHeight() + layout.shadowBottom.getIntrinsicHeight()));
		}
		// These offsets are kept on the layout, and invalidate makes it redraw at the new
		// position.
		layout.contentLeft = left;
		layout.contentTop = top;
		layout.invalidate();

		int state = layout.dragHelper.getViewDragState();
		for (SwipeBackLayout.SwipeListener listener : layout.listeners) {
			listener.onScrollStateChange(state, layout.scrollPercent);
		}
		// Fires at most once per capture, and only while the user drags, not during a settle.
		// Clearing scrollOverValid keeps later moves past SCROLL_THRESHOLD silent.
		if (layout.scrollOverValid && state == ViewDragHelper.STATE_DRAGGING
				&& layout.scrollPercent >= SwipeBackLayout.SCROLL_THRESHOLD) {
			layout.scrollOverValid = false;
			for (SwipeBackLayout.SwipeListener listener : layout.listeners) {
				listener.onScrollOverThreshold();
			}
		}
		// Positions beyond 1 arrive while the release settle runs. The isFinishing check keeps
		// finish from being called again for each later position.
		if (layout.scrollPercent >= 1 && !layout.mIsFinish && layout.activity != null
				&& !layout.activity.isFinishing()) {
			layout.activity.finish();
			// The page has already left the screen, so no exit animation.
			layout.activity.overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		int width = releasedChild.getWidth();
		int height = releasedChild.getHeight();
		// This is strictly greater, while the threshold notification uses >=.
		boolean passed = layout.scrollPercent > SwipeBackLayout.SCROLL_THRESHOLD;
		int left = 0;
		int top = 0;
		// A fling towards the far side closes, as does a release past the threshold without one.
		if (layout.trackingEdge == ViewDragHelper.EDGE_LEFT) {
			// For example, a release with xvel 0 above the threshold closes. A fling back towards
			// the edge (xvel < 0) returns to 0 even past the threshold.
			if (xvel > 0 || (xvel == 0 && passed)) {
				// The settle target skips the clamp, so scrollPercent passes 1. For example, width
				// 1080 and shadow 20 give a target of 1110, so 1110/1100 ≈ 1.009, and
				// onViewPositionChanged then finishes the activity.
				left = width + layout.shadowLeft.getIntrinsicWidth() + 10;
			}
		} else if (layout.trackingEdge == ViewDragHelper.EDGE_RIGHT) {
			if (xvel < 0 || (xvel == 0 && passed)) {
				left = -(width + layout.shadowRight.getIntrinsicWidth() + 10);
			}
		} else if (layout.trackingEdge == ViewDragHelper.EDGE_BOTTOM) {
			// A bottom swipe closes upward, so a negative yvel is a fling away from the edge.
			if (yvel < 0 || (yvel == 0 && passed)) {
				top = -(height + layout.shadowBottom.getIntrinsicHeight() + 10);
			}
		}
		// This only starts the settle animation; its later frames depend on the layout being
		// redrawn, hence the invalidate.
		layout.dragHelper.settleCapturedViewAt(left, top);
		layout.invalidate();
	}

	@Override
	public void onViewDragStateChanged(int state) {
		// Passes the new state with the last scrollPercent, for example STATE_IDLE once a settle
		// ends.
		for (SwipeBackLayout.SwipeListener listener : layout.listeners) {
			listener.onScrollStateChange(state, layout.scrollPercent);
		}
	}
}

/*
 * Message 1 re-posts itself every REFRESH_MILLIS, whether or not it reloaded. Message 2 re-posts
 * every 500 ms until commentsLoading is false, then compares the first comment's id with the one
 * recorded before the reload. Some code must post the first message 1. Both loops stop once the
 * activity is gone or finishing, because nothing is re-posted.
 */
package com.rallerel.imgo.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.dianjing.yingshi.free.R;

import java.lang.ref.WeakReference;

/**
 * Reads a live concert's comments again every 30 s (message 1) and, once that read is in
 * (message 2), slides in the new-comment notice when the newest comment changed. It holds the
 * activity weakly so queued messages don't keep it alive.
 */
class CommentHandler extends Handler {

	static final long REFRESH_MILLIS = 30 * 1000L;

	private final WeakReference<LiveConcertActivity> activityRef;
	/**
	 * The first comment's id just before the last reload, compared by message 2.
	 */
	private int newestBefore;

	CommentHandler(LiveConcertActivity activity) {
		// The main looper keeps the view changes on the UI thread whichever thread creates the
		// handler.
		super(Looper.getMainLooper());
		activityRef = new WeakReference<LiveConcertActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		LiveConcertActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
			case 1:
				// Skipped while a page is loading or before the concert detail is in.
				if (activity.concertDetail != null && !activity.commentsLoading) {
					newestBefore = newestCommentId(activity);
					activity.commentPage = 1;
					activity.commentsEnabled = true;
					activity.loadComments(true);
					// The first check comes 500 ms after the reload begins; while commentsLoading
					// is still true, message 2 keeps re-posting itself.
					sendEmptyMessageDelayed(2, 500);
				}
				sendEmptyMessageDelayed(1, REFRESH_MILLIS);
				break;
			case 2:
				if (activity.commentsLoading) {
					sendEmptyMessageDelayed(2, 500);
				} else if (newestCommentId(activity) != newestBefore
						&& activity.newCommentNotify.getVisibility() != View.VISIBLE) {
					activity.newCommentNotify.setVisibility(View.VISIBLE);
					activity.newCommentNotify.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_left));
				}
				break;
			default:
				break;
		}
	}

	/** 0 while no comment is loaded. */
	private static int newestCommentId(LiveConcertActivity activity) {
		if (activity.comments == null || activity.comments.data == null || activity.comments.data.isEmpty()) {
			return 0;
		}
		// The first element of the list is taken as the newest.
		return activity.comments.data.get(0).commentId;
	}
}

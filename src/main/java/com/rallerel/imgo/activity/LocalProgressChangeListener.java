/*
 * Drives the position overlay through a user slide. At the start the duration and current position
 * are filled in, progressView is added and the controller is hidden so the two do not overlap.
 * Each change rewrites the position from the panel's progress fraction, and the end removes the
 * overlay. Changes not made by the user are ignored at every step.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.util.PlaybackHelper;
import com.rallerel.common.widget.ImgoPlayer;

/**
 * A slide on the player shows the target position over the video until it ends; a drag of the
 * seek bar shows it on the bar itself.
 */
class LocalProgressChangeListener implements ImgoPlayer.OnProgressChangeListener {

	final LocalPlayerActivity activity;

	LocalProgressChangeListener(LocalPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChangeStart(boolean user) {
		if (user) {
			// The duration is filled in once at the start, since it does not change during the
			// slide.
			activity.durationText.setText(PlaybackHelper.formatTime(activity.player.getDuration()));
			activity.positionText.setText(PlaybackHelper.formatTime(activity.player.getCurrentPosition()));
			activity.player.addCustomView(activity.progressView);
			if (activity.player.isControllerShowing()) {
				activity.player.hideController();
			}
		}
	}

	@Override
	public void onChanging(boolean user, int percent) {
		if (user) {
			// the slid-to position, e.g. 0.25 of 600000 shows 02:30
			int position = (int) (activity.player.getCurrentControlPanel().getProgressPercent() * activity.player.getDuration());
			activity.positionText.setText(PlaybackHelper.formatTime(position));
		}
	}

	@Override
	public void onChangeEnd(boolean user) {
		if (user && activity.player.indexOfChild(activity.progressView) != -1) {
			activity.player.removeView(activity.progressView);
		}
	}

}

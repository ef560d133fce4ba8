package com.rallerel.imgo.activity;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.imgo.view.VolumeGestureProgressBar;

/**
 * Shows the brightness overlay while the gesture lasts: it fades in on start and out on end.
 */
class LocalBrightnessSlideGuestureListener implements ImgoPlayer.OnChangeListener {

	final LocalPlayerActivity activity;
	final VolumeGestureProgressBar progressBar;
	final ImageView icon;
	final LinearLayout layout;

	LocalBrightnessSlideGuestureListener(LocalPlayerActivity activity, VolumeGestureProgressBar progressBar,
			ImageView icon, LinearLayout layout) {
		this.activity = activity;
		this.progressBar = progressBar;
		this.icon = icon;
		this.layout = layout;
	}

	@Override
	public void onChangeStart() {
		icon.setImageResource(R.drawable.player_gesture_brightness_icon);
		if (layout.getVisibility() != View.VISIBLE) {
			layout.setVisibility(View.VISIBLE);
			layout.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
		}
	}

	@Override
	public void onChanging(int percent) {
		// e.g. 40 sets 0.4 on the bar
		progressBar.setProgress(percent / 100f);
	}

	@Override
	public void onChangeEnd() {
		if (layout.getVisibility() == View.VISIBLE) {
			// the fade-out still draws after the view turns invisible
			layout.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
			layout.setVisibility(View.INVISIBLE);
		}
	}

}

/*
 * ImgoPlayer calls onChangeStart once, onChanging as the value moves, and onChangeEnd when the
 * gesture stops. The listener shows the layout with the chosen icon, feeds the percentage to the
 * progress bar as a fraction, and hides the layout again. Nothing is kept between gestures except
 * the views and icon passed in.
 */
package com.rallerel.imgo.activity;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.imgo.view.VolumeGestureProgressBar;

/**
 * Shows the brightness overlay while the gesture lasts: it fades in on start and out on end. The
 * volume gesture's overlay and the local player's are this one with their own screen and icon.
 */
class BrightnessSlideGuestureListener implements ImgoPlayer.OnChangeListener {

	final Context activity;
	final VolumeGestureProgressBar progressBar;
	final ImageView icon;
	final LinearLayout layout;
	final int iconId;

	BrightnessSlideGuestureListener(LivePlayerActivity activity, VolumeGestureProgressBar progressBar,
			ImageView icon, LinearLayout layout) {
		// This form fixes the brightness icon; the five-argument form lets other gestures reuse
		// the same overlay logic with their own icon.
		this(activity, progressBar, icon, layout, R.drawable.player_gesture_brightness_icon);
	}

	BrightnessSlideGuestureListener(Context activity, VolumeGestureProgressBar progressBar,
			ImageView icon, LinearLayout layout, int iconId) {
		this.activity = activity;
		this.progressBar = progressBar;
		this.icon = icon;
		this.layout = layout;
		this.iconId = iconId;
	}

	@Override
	public void onChangeStart() {
		// The icon is set on every start, even when the layout is already showing.
		icon.setImageResource(iconId);
		// The fade-in runs only when the layout was hidden, so a repeated start does not restart
		// the animation.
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
		// An end with the layout already hidden does nothing.
		if (layout.getVisibility() == View.VISIBLE) {
			// the fade-out still draws after the view turns invisible
			layout.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
			// INVISIBLE keeps the layout's space in its parent, so the views around it do not
			// shift.
			layout.setVisibility(View.INVISIBLE);
		}
	}

}

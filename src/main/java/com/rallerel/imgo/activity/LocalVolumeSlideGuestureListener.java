/*
 * Binds the same slide-gesture overlay as the brightness listener to the volume gesture, passing
 * the volume icon. It extends BrightnessSlideGuestureListener and adds no behaviour of its own.
 */
package com.rallerel.imgo.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.view.VolumeGestureProgressBar;

/**
 * Shows the volume overlay while the gesture lasts: it fades in on start and out on end.
 */
class LocalVolumeSlideGuestureListener extends BrightnessSlideGuestureListener {

	LocalVolumeSlideGuestureListener(LocalPlayerActivity activity, VolumeGestureProgressBar progressBar,
			ImageView icon, LinearLayout layout) {
		super(activity, progressBar, icon, layout, R.drawable.player_gesture_volume_icon);
	}
}

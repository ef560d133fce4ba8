/*
 * Drives the brightness overlay during a player brightness gesture. Start swaps in the brightness
 * icon and fades the layout in, each change moves the progress bar, and end fades the layout out.
 * The fade listeners set the layout's visibility only when their animation finishes, so the checks
 * here see the state left by the last finished fade.
 */
package com.rallerel.imgo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.imgo.util.AnimationHelper;
import com.rallerel.imgo.view.VolumeGestureProgressBar;

class LiveConcertBrightnessGestureListener implements ImgoPlayer.OnChangeListener {

	final LiveConcertActivity activity;
	final VolumeGestureProgressBar progressBar;
	final ImageView icon;
	final LinearLayout layout;

	LiveConcertBrightnessGestureListener(
			final LiveConcertActivity activity,
			final VolumeGestureProgressBar progressBar,
			final ImageView icon,
			final LinearLayout layout) {

		this.activity = activity;
		this.progressBar = progressBar;
		this.icon = icon;
		this.layout = layout;
	}

	@Override
	public void onChangeEnd() {
		if (this.layout.getVisibility() == View.VISIBLE) {
			this.layout.startAnimation(AnimationHelper.createAlphaAnimation(1, 0, new BrightnessFadeOutListener(this))); // 消失
		}
	}

	@Override
	public void onChangeStart() {
		// 设置亮度
		this.icon.setImageResource(R.drawable.player_gesture_brightness_icon);
		// Only an INVISIBLE layout is faded in; a GONE one is left alone.
		if (this.layout.getVisibility() == View.INVISIBLE ) {
			this.layout.startAnimation(AnimationHelper.createAlphaAnimation(0, 1, new BrightnessFadeInListener(this)));
		}
	}

	@Override
	public void onChanging(int progress) {
		// The progress is divided by 100 for the bar, so a progress of 50 sets it to 0.5.
		this.progressBar.setProgress(progress / 100f);
	}

}

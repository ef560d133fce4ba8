/*
 * Drives the volume-gesture overlay. onChangeStart sets the volume icon and fades the layout in,
 * onChanging feeds the bar, and onChangeEnd fades it out. Visibility changes only when a fade's
 * listener ends, so the VISIBLE and INVISIBLE checks reflect the last finished fade.
 */
package com.rallerel.imgo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.imgo.util.AnimationHelper;
import com.rallerel.imgo.view.VolumeGestureProgressBar;

class VolumeChangeListener implements ImgoPlayer.OnChangeListener{
	final VideoPlayerActivity activity;
	final VolumeGestureProgressBar progressBar;
	final ImageView icon;
	final LinearLayout layout;
	
	VolumeChangeListener(VideoPlayerActivity activity,VolumeGestureProgressBar progressBar,ImageView icon,LinearLayout layout)
	{
		this.activity = activity;
		this.progressBar = progressBar;
		this.icon = icon;
		this.layout = layout;
	}
	@Override
	public void onChangeEnd()
	{
		// The layout stays VISIBLE through the fade-out and becomes INVISIBLE only in
		// VolumeHideAnimationListener.onEnd.
		if (layout.getVisibility() == View.VISIBLE) {
			layout.startAnimation(AnimationHelper.createAlphaAnimation(1F, 0F,
					new VolumeHideAnimationListener(this)));
		}
		
	}

	@Override
	public void onChangeStart()
	{
		icon.setImageResource(R.drawable.player_gesture_volume_icon);
		if (layout.getVisibility() == View.INVISIBLE) {
			layout.startAnimation(AnimationHelper.createAlphaAnimation(0F, 1F,
					new VolumeShowAnimationListener(this)));
		}
		
	}

	@Override
	public void onChanging(int progress)
	{
		// Progress 0–100 becomes a fraction, e.g. 70 gives 0.7F; the 1.0F factor prevents integer
		// division, which would give 0 below 100.
		progressBar.setProgress(progress * 1.0F / 100);
	}

}

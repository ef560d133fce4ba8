/*
 * Drives the volume overlay during a player volume gesture. Start swaps in the volume icon and
 * fades the layout in, each change moves the progress bar, and end fades it out. The fade
 * listeners set the layout's final visibility only when their animation ends, so these checks read
 * the state left by the last finished fade.
 */
package com.rallerel.imgo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.imgo.util.AnimationHelper;
import com.rallerel.imgo.view.VolumeGestureProgressBar;

class LiveConcertVolumeGestureListener implements ImgoPlayer.OnChangeListener {

	final LiveConcertActivity activity;
	final VolumeGestureProgressBar progressBar;
	final ImageView icon;
	final LinearLayout layout;
	
	
	LiveConcertVolumeGestureListener( 
			final LiveConcertActivity activity , 
			final VolumeGestureProgressBar progressBar ,
			final ImageView icon ,
			final LinearLayout layout){
		
		this.activity = activity;
		this.progressBar = progressBar;
		this.icon = icon;
		this.layout = layout;
	}
	
	@Override
	public void onChangeEnd() {
		if( this.layout.getVisibility() == View.VISIBLE ){
			this.layout.startAnimation( AnimationHelper.createAlphaAnimation(1, 0, new  VolumeFadeOutListener(this) ) ); // 消失
		}
	}
	
	@Override
	public void onChangeStart() {
		// 设备音量
		this.icon.setImageResource( R.drawable.player_gesture_volume_icon  );
		// Only an INVISIBLE layout is faded in; a GONE one stays as it is.
		if( this.layout.getVisibility() == View.INVISIBLE ){
			this.layout.startAnimation( AnimationHelper.createAlphaAnimation(0, 1, new  VolumeFadeInListener(this) ) );
		}
	}

	@Override
	public void onChanging(int progress) {
		// The progress is divided by 100, so a progress of 80 puts the bar at 0.8.
		this.progressBar.setProgress( progress / 100f );
	}

}

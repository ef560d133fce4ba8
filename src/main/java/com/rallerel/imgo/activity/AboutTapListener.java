/*
 * Counts touches on an AboutActivity view. Once the count reaches ten, it opens TestActivity when
 * AppConstants.DEBUG is set, or else asks the activity to show its developer dialog.
 */
package com.rallerel.imgo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.rallerel.imgo.global.AppConstants;

class AboutTapListener implements View.OnTouchListener {

	final AboutActivity activity;
	
	AboutTapListener( final AboutActivity activity ){
		this.activity = activity;
	}
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		// The count goes up for every touch event passed in, not once per tap.
		this.activity.pressCount++ ;
		if( this.activity.pressCount >= 10 ){
			// 进入调试模式
			if( AppConstants.DEBUG ){
				Intent intent = new Intent( this.activity , TestActivity.class);
				this.activity.startActivity(intent);
			}else{
				this.activity.showDeveloperDialog();
			}
			this.activity.pressCount = 0 ;
		}
		
		// 1s交互期
		this.activity.handler.removeMessages(0);
		// Removing and then reposting message 0 means it arrives only after a full second with no
		// further touch.
		this.activity.handler.sendEmptyMessageDelayed(0, 1000);
		
		// Returning false leaves the event to the view's own handling.
		return false;
	}

}

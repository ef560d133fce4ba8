/*
 * On a finger-down in the comment box, it sends a user who is not logged in to LoginActivity.
 * Either way, it puts the activity into reply mode.
 */
package com.rallerel.imgo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.ToastUtils;

class LiveConcertCommentTouchListener implements View.OnTouchListener {

	final LiveConcertActivity activity;
	
	LiveConcertCommentTouchListener( final LiveConcertActivity activity ){
		this.activity = activity;
	}
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (AppInfo.isLoggedIn() == false) {
				ToastUtils.showToast( R.string.toast_login_publish_comment_msg );
				Intent loginIntent = new Intent( activity , LoginActivity.class );
				loginIntent.putExtra("isNeedRefresh", true);
				activity.startActivity(loginIntent);
				// This becomes true only if the player is not yet prepared.
				// LiveConcertResumeDialogListener clears it again.
				activity.pausedBeforePrepared = !activity.player.isPrepared();
			}
			// Reply mode and the hint change apply even when login was just launched.
			activity.replying = true;
			activity.addCommentText.setVisibility(View.GONE);
			activity.commentEdit.setHint(R.string.comment_hint_str);
		}
		// False lets the edit text still process the touch as usual.
		return false;
	}

}

/*
 * On the resume dialog's button, dismisses the dialog and calls play on the player.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

/**
*
* @description  继续播放
*/
class LiveConcertResumeDialogListener implements View.OnClickListener {

	final LiveConcertActivity activity;
	final CommonAlertDialog dialog ;
	
	LiveConcertResumeDialogListener( final LiveConcertActivity activity ,
			final CommonAlertDialog dialog ){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		activity.player.play();
		// Both flags are cleared after play: pausedBeforePrepared, set on the way to login, and
		// the mobile warning flag.
		activity.pausedBeforePrepared = false;
		activity.mobileWarningShown = false;
	}

}

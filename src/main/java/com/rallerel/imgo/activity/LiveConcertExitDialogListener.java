/*
 * On the exit dialog's button, dismisses the dialog, finishes the activity and clears
 * mobileWarningShown, the same flag the resume dialog clears.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

class LiveConcertExitDialogListener implements View.OnClickListener {

	final LiveConcertActivity activity;
	final CommonAlertDialog dialog;
	
	LiveConcertExitDialogListener( final LiveConcertActivity activity , final CommonAlertDialog dialog ){
		this.activity = activity ;
		this.dialog =  dialog;
		
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		this.activity.finish();
		this.activity.mobileWarningShown = false;
	}

}

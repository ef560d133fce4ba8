/*
 * Click handler that dismisses the given CommonAlertDialog with code 99, handing the host's
 * dialogCallback to the dialog so the host receives the outcome.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

class AlertDialogCloseListener implements View.OnClickListener {
	final BottomDialogHost host;
	final CommonAlertDialog dialog;

	AlertDialogCloseListener(BottomDialogHost host, CommonAlertDialog dialog) {
		this.host = host;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismissDialog(host.dialogCallback, 99);
	}
}

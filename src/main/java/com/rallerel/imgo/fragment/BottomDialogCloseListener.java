/*
 * Click handler that dismisses the given CommonBottomDialog with code 77, passing the host's
 * dialogCallback; the argument order differs from the alert-dialog dismiss call.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.rallerel.imgo.view.CommonBottomDialog;

class BottomDialogCloseListener implements View.OnClickListener {
	final BottomDialogHost host;
	final CommonBottomDialog dialog;

	BottomDialogCloseListener(BottomDialogHost host, CommonBottomDialog dialog) {
		this.host = host;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismissDialog(77, host.dialogCallback);
	}
}

/*
 * Click handler that dismisses the given CommonBottomDialog with code 88 and the host's
 * dialogCallback, beside the close handler's code 77.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.rallerel.imgo.view.CommonBottomDialog;

class BottomDialogConfirmListener implements View.OnClickListener {
	final BottomDialogHost host;
	final CommonBottomDialog dialog;

	BottomDialogConfirmListener(BottomDialogHost host, CommonBottomDialog dialog) {
		this.host = host;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismissDialog(88, host.dialogCallback);
	}
}

/*
 * Click handler that dismisses the given ShareDialog, whichever view was clicked.
 */
package com.rallerel.imgo.view;

import android.view.View;

class ShareBackgroundClickListener implements View.OnClickListener {
	final ShareDialog dialog;

	ShareBackgroundClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

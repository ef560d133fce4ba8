/*
 * Maps codes posted by download work to toasts: 1 shows the no-space text, 4 the missing SD card
 * text and 5 the deleted-file text, and any other code is ignored.
 */
package com.rallerel.imgo.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.ToastUtils;

/**
 * Shows the download thread's storage problems on the main thread.
 */
final class DownloadTipHandler extends Handler {

	DownloadTipHandler() {
		// Binding to the main looper lets any thread send messages here while each toast still
		// runs on the UI thread.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ToastUtils.showToast(R.string.download_no_space);
			break;
		case 4:
			ToastUtils.showToast(R.string.can_not_find_sd_card);
			break;
		case 5:
			ToastUtils.showToast(R.string.download_file_deleted);
			break;
		default:
			break;
		}
	}
}

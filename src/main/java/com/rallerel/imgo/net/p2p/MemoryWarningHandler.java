/*
 * Receives message 273, which P2pNotifyListener posts when the P2P engine reports low memory, and
 * shows a toast on this handler's thread. Other message codes are ignored.
 */
package com.rallerel.imgo.net.p2p;

import android.os.Handler;
import android.os.Message;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.ToastUtils;

final class MemoryWarningHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// p2p 内存不足
		case 273:
			ToastUtils.showToast(R.string.p2p_memory_not_enough);
			break;

		default:
			break;
		}
	}
}

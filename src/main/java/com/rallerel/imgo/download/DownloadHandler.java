/*
 * Delivers DownloadManager2's notifications to its registered DownloadListener2s. Message 1 calls
 * onListChanged on each listener, and message 2 passes the DownloadTask in msg.obj to
 * onTaskChanged. Nothing happens when no listener is registered.
 */
package com.rallerel.imgo.download;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (DownloadManager2.listeners == null
					|| DownloadManager2.listeners.size() == 0) {
				break;
			}

			for (DownloadListener2 listener : DownloadManager2.listeners) {
				listener.onListChanged();
			}
			break;
		case 2:
			if (DownloadManager2.listeners == null
					|| DownloadManager2.listeners.size() == 0) {
				break;
			}

			DownloadTask task = (DownloadTask) msg.obj;
			for (DownloadListener2 listener : DownloadManager2.listeners) {
				listener.onTaskChanged(task);
			}
			break;


		default:
			break;
		}
	}

}

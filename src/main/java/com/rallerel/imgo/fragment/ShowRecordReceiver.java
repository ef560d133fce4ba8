/*
 * Listens for the SHOWRECORD broadcast and shows the fragment's last play record when one can be
 * loaded. Intents with any other action are ignored.
 */
package com.rallerel.imgo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerel.imgo.net.entity.PlayRecordData.VideoInfo;
import com.rallerel.imgo.util.Logger;

class ShowRecordReceiver extends BroadcastReceiver {

	final ChannelDetailFragment fragment;

	ShowRecordReceiver(ChannelDetailFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.rallerel.imgo.fragment.action.SHOWRECORD")) {

			Logger.debug("devuser", "接收广播------");
			// A null record means there is nothing to show, so the record frame is left unchanged.
			VideoInfo lastRecord = fragment.loadLastRecord();
			if (lastRecord != null) {
				Logger.debug("devuser", "--显示最后记录------");
				fragment.showLastRecord(lastRecord);
			}

		}
	}
}

/*
 * Starts the upload when MeFragment posts message 99 from the sync dialog's confirm button. It
 * shows a non-cancelable waiting dialog and stores it in syncDialog. Then, for each non-empty
 * snapshot among localPlayRecords and localFavorites, it increments pendingSyncCount and calls
 * syncData with that type, so SyncCallback.onFinish knows how many answers to wait for.
 */
package com.rallerel.imgo.fragment;

import android.os.Handler;
import android.os.Message;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.activity.EditInfoActivity;
import com.rallerel.imgo.util.Logger;

class SyncHandler extends Handler {
	final MeFragment fragment;
	
	SyncHandler(MeFragment box) {
		super();
		this.fragment = box;
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.debug(BottomDialogHost.class, "msg.what---------" + msg.what);
		switch (msg.what) {
		case 99: // 开始同步
			fragment.syncDialog = EditInfoActivity.createMessageDialog( fragment.getActivity() , R.string.syncing_str);
			fragment.syncDialog.setCancelable(false);
			fragment.syncDialog.show();
			// 同步数据
			if (null != fragment.localPlayRecords
					&& fragment.localPlayRecords.size() != 0) {
				// The count goes up before the request is sent, so it already covers this request
				// when its onFinish runs.
				fragment.pendingSyncCount++;
				fragment.syncData("playhistory");
			}
			if (null != fragment.localFavorites
					&& fragment.localFavorites.size() != 0) {
				fragment.pendingSyncCount++;
				fragment.syncData("favorite");
			}
			break;
		default:
			break;
		}
	}
}

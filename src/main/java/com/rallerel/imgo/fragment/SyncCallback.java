/*
 * Handles the answer to one /user/sync request for play history or favorites; MeFragment.syncData
 * creates it with the type it sent. On success it updates the local cache for that type, shows a
 * toast, clears the changeUserUI preference and reloads the latest records. onFinish counts
 * finished requests against the fragment's pendingSyncCount and dismisses the shared sync dialog
 * once every request sent is counted.
 */
package com.rallerel.imgo.fragment;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.localdata.CacheManager;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ToastUtils;

class SyncCallback extends JsonCallback {
	final MeFragment fragment;
	final String syncType;
	
	SyncCallback(MeFragment box, String type) {
		super();
		this.fragment = box;
		this.syncType = type;
	}
	
	

	/**
	 * 同步数据成功回调
	 * @param data
	 */
	public void onSyncSuccess(EmptyEntity data) {
		// playhistory removes the cached play records; any other type passes the cached favorites
		// to addFavorites.
		if (syncType.equals("playhistory")) {
			CacheManager.removePlayRecords(CacheManager.getPlayRecords()); // 同步后清理本地数据
		} else {
			CacheManager.addFavorites(CacheManager.getFavorites());
		}
		ToastUtils.showToast(R.string.toast_sync_success_str);
		
		PrefUtil.putBoolean("changeUserUI", false);
		fragment.loadLastestRecords(); // 获取最新播放记录
		
	}


	@Override
	public void onError(int code, String message) {
		super.onError(code, message);
		Logger.error(BottomDialogHost.class, "errorCode=" + code + ",errorMsg=" + message);
	}


	@Override
	public void onFailure(int code, String message, Throwable throwable) {
		super.onFailure(code, message, throwable);
		Logger.error(BottomDialogHost.class, "errorCode=" + code + ",errorMsg=" + message);
	}


	@Override
	public void onFinish() {
		super.onFinish();
		// When both types were sent, pending is 2: the first finish makes finished 1 and closes
		// nothing, and the second makes it 2, which resets both counters and dismisses the dialog.
		// When only one was sent, the first finish closes it. SyncHandler assigns syncDialog
		// before any request is sent.
		fragment.finishedSyncCount++;
		if ((fragment.pendingSyncCount == 1) ||
				(fragment.pendingSyncCount == 2 && 2 == fragment.finishedSyncCount)) {
			fragment.pendingSyncCount = 0;
			fragment.finishedSyncCount = 0;
			fragment.syncDialog.dismiss();
		}
	}



	@Override
	public void onSuccess(JsonEntity result) {
		// The cast holds because syncData asked for EmptyEntity as the result class.
		onSyncSuccess((EmptyEntity) result);
	}
}

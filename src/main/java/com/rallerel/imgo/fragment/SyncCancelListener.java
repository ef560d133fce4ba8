/*
 * Handles the decline button of the sync offer built by MeFragment.checkSyncData. Local data stays
 * and nothing is uploaded; the changeUserUI preference is cleared so later resumes and logins skip
 * the offer; the latest records reload and the dialog closes.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.view.CommonAlertDialog;

class SyncCancelListener implements View.OnClickListener {
	final MeFragment fragment;
	final CommonAlertDialog dialog;

	SyncCancelListener(MeFragment fragment, CommonAlertDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 本地不删除数据，不同步数据，更改状态
		PrefUtil.putBoolean("changeUserUI", false);
		fragment.loadLastestRecords(); // 获取最新播放记录
		dialog.dismiss();
	}
}

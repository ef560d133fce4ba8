/*
 * Any player error is logged with its what and extra codes, a failure toast is shown and the live
 * activity finishes. True is returned in every case, so the error always counts as handled.
 */
package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.controller.MediaControl;
import com.rallerel.common.controller.OnErrorListener;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.ToastUtils;

/**
 * A live stream has nothing to replay: the error is shown and the screen closes.
 */
class LiveErrorListener implements OnErrorListener {

	final LivePlayerActivity activity;

	LiveErrorListener(LivePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaControl player, int what, int extra) {
		Logger.log("playerEvent", "==onError== " + what + "/" + extra);
		ToastUtils.showToast(R.string.player_fail_to_play);
		activity.finish();
		return true;
	}

}

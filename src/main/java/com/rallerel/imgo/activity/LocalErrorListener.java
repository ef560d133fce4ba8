/*
 * Any player error is logged with its what and extra codes and the videoPath being played. A
 * failure toast is then shown and the activity finishes. True is returned every time, so the error
 * always counts as handled.
 */
package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.controller.MediaControl;
import com.rallerel.common.controller.OnErrorListener;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.ToastUtils;

/**
 * A downloaded file that does not play will not play on a retry either: the error is shown and
 * the screen closes.
 */
class LocalErrorListener implements OnErrorListener {

	final LocalPlayerActivity activity;

	LocalErrorListener(LocalPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaControl player, int what, int extra) {
		Logger.log("playerEvent", "==onError== " + what + "/" + extra + " " + activity.videoPath);
		ToastUtils.showToast(R.string.player_fail_to_play);
		activity.finish();
		return true;
	}

}

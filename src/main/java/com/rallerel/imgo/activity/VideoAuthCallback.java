/*
 * Handles the sources reply for one video and writes the outcome onto VideoPlayerActivity:
 * videoId, videoAuthData, isPendingPlay and the views of the VIP layout.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.PlayerVideoAuth;
import com.rallerel.imgo.util.ToastUtils;

/**
 * The sources of the video to play. With them the pre-roll ad is asked for (or, when needTp is
 * set, the video plays at once); a paid-content refusal shows the VIP layout over the player, any
 * other refusal the play-error page.
 */
class VideoAuthCallback extends JsonCallback<PlayerVideoAuth> {
    /** 10001-10004: 付费内容（会员优先、单片付费、仅会员、会员或观影券） */
    static final int CODE_VIP_FIRST = 10001;
    static final int CODE_TICKET = 10004;

    final VideoPlayerActivity activity;
    final int videoId;
    final boolean needTp;

    VideoAuthCallback(VideoPlayerActivity activity, int videoId, boolean needTp) {
        this.activity = activity;
        this.videoId = videoId;
        this.needTp = needTp;
    }

    @Override
    public void onSuccess(PlayerVideoAuth auth) {
        activity.videoId = videoId;
        activity.videoAuthData = auth.data;
        // isPendingPlay goes false here and becomes true only for a 10001 to 10004 refusal below.
        activity.isPendingPlay = false;
        activity.vipLayout.setVisibility(View.GONE);
        if (needTp) {
            activity.playVideoSource(true);
        } else {
            activity.startAdPlayback();
        }
    }

    @Override
    public void onError(int code, String message) {
        activity.videoId = videoId;
        // Example: code 404 or 10005 goes to the error page, while 10001 to 10004 fall through to
        // the VIP layout. The videoId was stored first in both cases.
        if (code < CODE_VIP_FIRST || code > CODE_TICKET) {
            activity.openErrorPage(code, videoId);
            return;
        }
        // a login from the comment box comes back to onActivityResult and asks again
        activity.isPendingPlay = true;
        activity.vipLayout.setVisibility(View.VISIBLE);
        activity.vipDescText.setText(message);
        activity.vipButton.setVisibility(View.VISIBLE);
        activity.vipButton.setOnClickListener(new VipOnlyClickListener(activity));
        // Only 10004 shows the pay button with a ticket listener; 10001 to 10003 hide it, so a
        // button left from an earlier 10004 refusal does not linger.
        if (code == CODE_TICKET) {
            activity.payButton.setVisibility(View.VISIBLE);
            activity.payButton.setOnClickListener(new UseTicketClickListener(activity, code));
        } else {
            activity.payButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(int code, String message, Throwable error) {
        // On a failed request only a toast and the replay view appear; videoId and the VIP layout
        // stay as they were.
        ToastUtils.showToast(R.string.player_fail_to_get_video_url);
        activity.player.addCustomView(activity.replayView);
    }
}

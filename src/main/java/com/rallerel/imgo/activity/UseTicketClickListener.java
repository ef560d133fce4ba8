/*
 * Click handler for the pay button that VideoAuthCallback sets up for code 10004. It passes that
 * code and two string resources, the confirmation question and the used-ticket notice, to
 * showUseTicketDialog.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.dianjing.yingshi.free.R;

/**
 * The ticket button of the VIP layout asks whether to spend a ticket on this video.
 */
class UseTicketClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;
    final int errCode;

    UseTicketClickListener(VideoPlayerActivity activity, int errCode) {
        this.activity = activity;
        this.errCode = errCode;
    }

    @Override
    public void onClick(View v) {
        activity.showUseTicketDialog(errCode, activity.getString(R.string.video_use_ticket_confirm),
                activity.getString(R.string.video_ticket_used));
    }
}

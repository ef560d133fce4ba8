/*
 * Click handler for the first VIP panel button. It passes the tag and description of the first
 * middle entry, plus the response's errCode, to handleErrorCode.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.net.entity.PlayerConcertLive;

class FirstButtonClickListener implements View.OnClickListener {

    final ConcertLiveResponseHandler handler;

    final PlayerConcertLive live;

    final int errCode;

    FirstButtonClickListener(ConcertLiveResponseHandler handler, PlayerConcertLive live, int errCode) {
        this.handler = handler;
        this.live = live;
        this.errCode = errCode;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();

        // ignore repeated clicks within one second
        if (v.getTag() != null && v.getTag() instanceof Long && (now - (Long)v.getTag() < 1000L)) {
            return;
        }

        // The click time is kept in the view's tag. A second click 400 ms later finds a gap under
        // 1000 and returns early.
        v.setTag(now);

        handler.handleErrorCode(live.data.middle.get(0).tag, errCode, live.data.middle.get(0).desc);
    }

}

/*
 * Click handler for the second VIP panel button. It passes the tag of the second middle entry and
 * the response's errCode to handleErrorCode, with an empty message.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.net.entity.PlayerConcertLive;

class SecondButtonClickListener implements View.OnClickListener {

    final ConcertLiveResponseHandler handler;

    final PlayerConcertLive live;

    final int errCode;

    SecondButtonClickListener(ConcertLiveResponseHandler handler, PlayerConcertLive live, int errCode) {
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

        // This stored click time is what the check above compares against on the next click.
        v.setTag(now);

        handler.handleErrorCode(live.data.middle.get(1).tag, errCode,"");
    }

}

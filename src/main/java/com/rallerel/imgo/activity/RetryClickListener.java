/*
 * Retry button for a failed concert request. It hides the VIP panel, then calls
 * loadConcertDetail(true).
 */
package com.rallerel.imgo.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final ConcertLiveResponseHandler handler;

    RetryClickListener(ConcertLiveResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.vipLayout.setVisibility(View.GONE);
        handler.activity.loadConcertDetail(true);
    }

}

/*
 * Click handler for the login line in the VIP panel. It opens LoginActivity with isNeedRefresh set
 * to true and expects a result under request code 10.
 */
package com.rallerel.imgo.activity;

import android.content.Intent;
import android.view.View;

class LoginRedirectClickListener implements View.OnClickListener {

    final ConcertLiveResponseHandler handler;

    LoginRedirectClickListener(ConcertLiveResponseHandler handler) {
        this.handler = handler;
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

        Intent intent = new Intent(handler.activity, LoginActivity.class);
		intent.putExtra("isNeedRefresh", true);
		handler.activity.startActivityForResult(intent, 10);
    }

}

/*
 * Click handler that opens VideoDetailTextActivity with a fade transition. It passes the concert
 * name and description as the "name" and "detail" extras.
 */
package com.rallerel.imgo.activity;

import android.content.Intent;
import android.view.View;

import com.dianjing.yingshi.free.R;

class DetailClickListener implements View.OnClickListener {

    final LiveConcertActivity activity;

    DetailClickListener(LiveConcertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until the detail response has set concertDetail.
        if (activity.concertDetail != null) {
            Intent intent = new Intent(activity, VideoDetailTextActivity.class);
            intent.putExtra("name", activity.concertDetail.name);
            intent.putExtra("detail", activity.concertDetail.desc);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fake_fade_out);
        }
    }

}

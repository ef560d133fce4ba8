/*
 * Closes LiveConcertActivity by calling finish when the attached view is clicked.
 */
package com.rallerel.imgo.activity;

import android.view.View;

class LiveConcertCloseListener implements View.OnClickListener {

    final LiveConcertActivity activity;

    LiveConcertCloseListener(LiveConcertActivity liveConcertActivity)
    {
        activity = liveConcertActivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}

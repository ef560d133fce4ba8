/*
 * Back-button click handler that routes through UserCommentsActivity's onBackPressed instead of
 * calling finish directly.
 */
package com.rallerel.imgo.activity;

import android.view.View;

class CommentBackClickListener implements View.OnClickListener {
    final UserCommentsActivity activity;
    
    CommentBackClickListener(UserCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}

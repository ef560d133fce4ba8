/*
 * On the first touch of the comment input, asks a logged-out user to log in and then switches the
 * comment panel into input mode.
 */
package com.rallerel.imgo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.ToastUtils;

class CommentTouchListener
    implements android.view.View.OnTouchListener
{

    final VideoPlayerActivity activity;

    CommentTouchListener(VideoPlayerActivity videoPlayerActivity)
    {
        activity = videoPlayerActivity;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // Returning false leaves the touch for the view's own handling.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            // A logged-out user gets the login screen, but the lines after this block still run,
            // so input mode is entered either way.
            if (!AppInfo.isLoggedIn())
            {
                ToastUtils.showToast(R.string.toast_login_publish_comment_msg);
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("isNeedRefresh", true);
                // With isPendingPlay set, login is started for a result with request code 200 and
                // the flag is cleared, so only one such request is made.
                if (activity.isPendingPlay)
                {
                    activity.startActivityForResult(intent, 200);
                    activity.isPendingPlay = false;
                } else
                {
                    activity.startActivity(intent);
                }
                // Records whether the player was unprepared; PlayerPreparedListener skips play()
                // while this is true, and DialogResumeClickListener clears it.
                activity.wasNotPrepared = !activity.player.isPrepared();
            }
            activity.isReplying = true;
            activity.addCommentView.setVisibility(View.GONE);
            activity.commentEdit.setHint(R.string.comment_hint_str);
        }
        return false;
    }
}

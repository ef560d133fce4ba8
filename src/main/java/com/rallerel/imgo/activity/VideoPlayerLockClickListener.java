/*
 * Toggles the player's screen lock on each click and swaps the icon to match. The lock state is
 * kept in the activity's isNetworkWarned field.
 */
package com.rallerel.imgo.activity;

import android.view.View;
import android.widget.ImageView;

import com.dianjing.yingshi.free.R;

class VideoPlayerLockClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;
    final ImageView icon;

    VideoPlayerLockClickListener(VideoPlayerActivity activity, ImageView icon)
    {
        this.activity = activity;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped first; the new value drives both setLockScreen and the icon, so true
        // shows the lockscreen icon and false the unlock icon.
        activity.isNetworkWarned = !activity.isNetworkWarned;
        activity.player.setLockScreen(activity.isNetworkWarned);
        if (activity.isNetworkWarned) {
            icon.setImageResource(R.drawable.selector_player_lockscreen);
        } else {
            icon.setImageResource(R.drawable.selector_player_unlock_screen);
        }
    }
}

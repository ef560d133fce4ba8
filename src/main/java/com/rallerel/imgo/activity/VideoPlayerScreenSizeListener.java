/*
 * Reconfigures the player screen on a switch between full-screen and normal mode. It picks the
 * matching control panel and toggles the back button, gesture guide and comment bar. It also sets
 * the share dialog orientation and calls updateNextNotifyMargin with 1 for full-screen or 0 for
 * normal.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.view.ShareDialog;

class VideoPlayerScreenSizeListener implements ImgoPlayer.OnScreenSizeChangedListener {
    final VideoPlayerActivity activity;

    VideoPlayerScreenSizeListener(VideoPlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScreenSizeChanged(boolean isFullScreen) {
        Logger.info("playpath", "===in onScreenSizeChanged==");
        if (isFullScreen) {
            // While an ad plays the panel is not applied to the player; it is stored in
            // miniControlPanel instead.
            if (!activity.isAdPlaying) {
                activity.player.setControlPanel(activity.fullScreenControlPanel);
            } else {
                activity.miniControlPanel = activity.fullScreenControlPanel;
            }
            activity.backButton.setVisibility(View.GONE);
            activity.gestureGuideIcon.setVisibility(View.VISIBLE);
            if (activity.shareDialog != null) {
                activity.shareDialog.setOrientation(ShareDialog.ORIENTATION_HORIZONTAL);
            }
            activity.commentBarLayout.setVisibility(View.GONE);
            activity.updateNextNotifyMargin(1);
        } else {
            if (!activity.isAdPlaying) {
                activity.player.setControlPanel(activity.normalControlPanel);
            } else {
                activity.miniControlPanel = activity.normalControlPanel;
            }
            activity.backButton.setVisibility(View.VISIBLE);
            activity.gestureGuideIcon.setVisibility(View.GONE);
            if (activity.shareDialog != null) {
                activity.shareDialog.setOrientation(ShareDialog.ORIENTATION_VERTICAL);
            }
            activity.commentBarLayout.setVisibility(View.VISIBLE);
            // Leaving full-screen hides the definition layout at once, without the slide, and
            // makes definitionPanel unclickable.
            activity.definitionLayout.setVisibility(View.INVISIBLE);
            activity.definitionPanel.setClickable(false);
            activity.updateNextNotifyMargin(0);
        }
    }
}

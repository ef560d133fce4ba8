/*
 * When the definition panel is visible, a click on the bound view slides the panel right by its
 * own width and shows the player controller. HideAnimationEndListener makes the panel INVISIBLE
 * after the slide.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.util.AnimationHelper;

class VideoPlayerControllerShowListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    VideoPlayerControllerShowListener(VideoPlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.definitionLayout.getVisibility() == View.VISIBLE) {
            activity.definitionLayout.startAnimation(AnimationHelper.createTranslateAnimation(
                    0F, activity.definitionLayout.getWidth(), 0F, 0F,
                    new HideAnimationEndListener(this)));
            activity.player.showController();
            // The clicked view stays unclickable until something else re-enables it, so taps
            // during and after the slide do nothing.
            v.setClickable(false);
        }
    }
}

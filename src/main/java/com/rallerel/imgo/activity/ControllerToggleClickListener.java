/*
 * Opens the definition list: it hides the player's controller, shows the list sliding in, and
 * brings the panel forward so it takes taps.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.util.AnimationHelper;

/**
 * The definition button slides the definition list in from the right and hides the controller.
 * A tap on the panel (VideoPlayerControllerShowListener) slides it out again.
 */
class ControllerToggleClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    ControllerToggleClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click while the list is already showing does nothing.
        if (activity.definitionLayout.getVisibility() != View.VISIBLE) {
            activity.player.hideController();
            activity.definitionLayout.setVisibility(View.VISIBLE);
            // The slide starts one layout-width to the right and ends at 0. If the layout was
            // never measured, its width is 0 and there is no visible slide.
            activity.definitionLayout.startAnimation(AnimationHelper.createTranslateAnimation(
                    activity.definitionLayout.getWidth(), 0F, 0F, 0F, null));
            activity.definitionPanel.bringToFront();
            // A clickable panel takes the taps that close the list instead of letting them reach
            // the views beneath.
            activity.definitionPanel.setClickable(true);
        }
    }
}

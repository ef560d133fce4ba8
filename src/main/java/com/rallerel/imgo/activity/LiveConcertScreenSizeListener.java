/*
 * Switches the activity's views between full-screen and normal layouts when the player reports a
 * size change. Full screen shows the top bar and definition button, and hides the back button,
 * comments and full-screen button. Normal mode reverses each of these.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.common.widget.ImgoPlayer;

class LiveConcertScreenSizeListener implements ImgoPlayer.OnScreenSizeChangedListener {

	final LiveConcertActivity activity;
	
	LiveConcertScreenSizeListener( final LiveConcertActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScreenSizeChanged(boolean isFullScreen) {
		if (isFullScreen) {
			activity.topLayout.setVisibility(View.VISIBLE);
            activity.backButton.setVisibility(View.GONE);
            
			activity.bottomCommentLayout.setVisibility(View.GONE);
			activity.commentList.setVisibility(View.GONE);
			activity.changeDefinitionButton.setVisibility(View.VISIBLE);
			activity.fullScreenButton.setVisibility(View.GONE);

			// The lock view is handed to the panel only when both it and the panel exist.
			if (activity.lockScreenView != null
					&& activity.controlPanel != null) {
				activity.controlPanel.setLockScreenView(activity.lockScreenView);
			}
		} else {
			activity.topLayout.setVisibility(View.GONE);
            activity.backButton.setVisibility(View.VISIBLE);
            
			activity.bottomCommentLayout.setVisibility(View.VISIBLE);
			activity.commentList.setVisibility(View.VISIBLE);
			activity.changeDefinitionButton.setVisibility(View.GONE);
			activity.fullScreenButton.setVisibility(View.VISIBLE);

			// Leaving full screen closes the definition picker at once, without the slide
			// animation, and its view stops taking clicks.
			activity.changeDefinitionContainer.setVisibility(View.INVISIBLE);
			activity.changeDefinitionView.setClickable(false);

			if (activity.lockScreenView != null
					&& activity.controlPanel != null) {
				// Takes the lock view off the panel when leaving full screen.
				activity.controlPanel.removeView(activity.lockScreenView);
			}
		}
	}

}

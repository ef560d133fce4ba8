/*
 * Toggles the player's screen lock. It flips the activity's readyFlag, passes the new value to
 * setLockScreen, and swaps the lock icon to match.
 */
package com.rallerel.imgo.activity;

import android.view.View;
import android.widget.ImageView;

import com.dianjing.yingshi.free.R;

class LiveConcertLockScreenListener implements View.OnClickListener{

	final LiveConcertActivity activity;
	final ImageView lockIcon;
	
	LiveConcertLockScreenListener( final LiveConcertActivity activity ,
			final ImageView lockIcon){
		this.activity = activity;
		this.lockIcon = lockIcon;
	}
	
	@Override
	public void onClick(View v) {
		activity.readyFlag = !activity.readyFlag;
        activity.player.setLockScreen(activity.readyFlag);
        // change icon
        if (activity.readyFlag) {
        	lockIcon.setImageResource(R.drawable.selector_player_lockscreen);
        } else {
        	lockIcon.setImageResource(R.drawable.selector_player_unlock_screen);
        }
	}

}

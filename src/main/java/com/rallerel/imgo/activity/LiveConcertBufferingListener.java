/*
 * Shows buffering progress in the activity's bufferingText, when present. For example, a total of
 * 42 shows the loading string followed by "42%".
 */
package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.widget.ImgoPlayer;

/**
* 
* @description  缓冲进程
*/
class LiveConcertBufferingListener implements ImgoPlayer.OnBufferingListener {

	final LiveConcertActivity activity;
	
	LiveConcertBufferingListener( final LiveConcertActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onBuffering(int total) {
		if(activity.bufferingText != null ){
			activity.bufferingText.setText( this.activity.getString(R.string.player_loading) +  total + "%");
		}
	}

}

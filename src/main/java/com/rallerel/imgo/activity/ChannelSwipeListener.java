/*
 * Connects the swipe-back layout of the channel management screen to that activity. Edge touches
 * and threshold crossings are ignored, and only a finished swipe that leaves the page fully off
 * screen closes it.
 */
package com.rallerel.imgo.activity;

import android.support.v4.widget.ViewDragHelper;

import com.rallerel.imgo.swipebacklib.SwipeBackLayout;
import com.rallerel.imgo.util.Logger;

class ChannelSwipeListener implements SwipeBackLayout.SwipeListener {
   final ChannelManagementAcitivity activity;

   ChannelSwipeListener(ChannelManagementAcitivity activity) {
      this.activity = activity;
   }

   public void onEdgeTouch(int edgeFlag) {
   }

   public void onScrollOverThreshold() {
   }

   public void onScrollStateChange(int state, float scrollPercent) {
      // Every state change is logged before the check, including drags that stop short of the
      // edge.
      Logger.debug(ChannelManagementAcitivity.class, "-----state=" + state);
      // STATE_IDLE with the page swiped fully away (scrollPercent at least 1.0) counts as a back
      // press.
      if(state == ViewDragHelper.STATE_IDLE && scrollPercent >= 1.0F) {
         this.activity.onBackPressed();
      }

   }
}

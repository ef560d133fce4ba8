/*
 * Appends each page of videos to both the activity's video list and its result data, then
 * refreshes the adapter. An empty or missing page marks that no more pages exist.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.PlayerVideoList;

class PlayerVideoListCallback extends JsonCallback {
   final PlayerVideoListActivity activity;

   PlayerVideoListCallback(PlayerVideoListActivity activity) {
      this.activity = activity;
   }

   public void appendVideos(PlayerVideoList entity) {
      if(entity.data != null && entity.data.size() > 0) {
         this.activity.videoList.addAll(entity.data);
         this.activity.resultData.addAll(entity.data);
         this.activity.adapter.notifyDataSetChanged();
      } else {
         this.activity.hasMore = false;
      }

   }

   public void onFinish() {
      // Clears the loading flag without calling the base finish; the scroll listener checks this
      // flag before asking for the next page.
      this.activity.loading = false;
   }

   public void onSuccess(JsonEntity entity) {
      this.appendVideos((PlayerVideoList)entity);
   }
}

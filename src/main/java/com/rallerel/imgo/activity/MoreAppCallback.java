/*
 * Passes the more apps response to the activity's showApps and clears its loading flag after the
 * base finish. Cached responses are received but never displayed.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.MoreAppEntity;

class MoreAppCallback extends JsonCallback {
   final MoreAppActivity activity;

   MoreAppCallback(MoreAppActivity activity) {
      this.activity = activity;
   }

   public void applyMoreApps(MoreAppEntity entity) {
      this.activity.showApps(entity);
   }

   /**
    * The cached entity is cast and handed to an empty method, so cached data never reaches the
    * screen.
    */
   public void onCache(JsonEntity entity) {
      this.onCacheMoreApps((MoreAppEntity)entity);
   }

   public void onCacheMoreApps(MoreAppEntity entity) {
   }

   public void onFinish() {
      super.onFinish();
      this.activity.loading = false;
   }

   public void onSuccess(JsonEntity entity) {
      this.applyMoreApps((MoreAppEntity)entity);
   }
}

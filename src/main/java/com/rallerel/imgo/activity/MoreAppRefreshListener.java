/*
 * Pull-to-refresh handler that starts loading the more apps list only when the activity's loading
 * flag shows no load already running.
 */
package com.rallerel.imgo.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class MoreAppRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
   final MoreAppActivity activity;

   MoreAppRefreshListener(MoreAppActivity activity) {
      this.activity = activity;
   }

   public void onRefresh() {
      if(!this.activity.loading) {
         this.activity.loadMoreApps();
      }

   }
}

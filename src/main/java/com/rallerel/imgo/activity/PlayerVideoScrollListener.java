/*
 * Endless scroll for the player video list. When the last item is visible, no load is running and
 * more pages remain, it requests the next page.
 */
package com.rallerel.imgo.activity;

import android.widget.AbsListView;

class PlayerVideoScrollListener implements AbsListView.OnScrollListener {
   final PlayerVideoListActivity activity;

   PlayerVideoScrollListener(PlayerVideoListActivity activity) {
      this.activity = activity;
   }

   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // With 20 items, the first visible at 15 and 5 visible, 15 + 5 equals 20, so a load starts.
      if(firstVisibleItem + visibleItemCount == totalItemCount && !this.activity.loading && this.activity.hasMore) {
         this.activity.loadNextPage();
      }

   }

   public void onScrollStateChanged(AbsListView view, int scrollState) {
   }
}

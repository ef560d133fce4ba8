/*
 * Pull-to-refresh handler for the related info list that reloads the list the screen shows: type 1
 * reloads coupons and any other type reloads order records.
 */
package com.rallerel.imgo.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.rallerel.imgo.util.Logger;

class MemberRelatedInfoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
   final MemberRelatedInfoListActivity activity;

   MemberRelatedInfoRefreshListener(MemberRelatedInfoListActivity activity) {
      this.activity = activity;
   }

   public void onRefresh() {
      Logger.debug(MemberRelatedInfoListActivity.class, "失败，重新获取------");
      if(this.activity.type == 1) {
         this.activity.loadCouponList();
      } else {
         this.activity.loadOrderRecords();
      }
   }
}

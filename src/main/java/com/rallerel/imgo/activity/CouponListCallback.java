/*
 * Handles the coupon list response for the related info screen. On success it reveals the renewal
 * bar and header and shows the ticket count, then either installs a list adapter over the returned
 * entries or writes an empty message into the expiry label.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.adapter.RelatedInfoAdapter;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.MemberRelatedInfoData;

class CouponListCallback extends JsonCallback {
   final MemberRelatedInfoListActivity activity;

   CouponListCallback(MemberRelatedInfoListActivity activity) {
      this.activity = activity;
   }

   /**
    * The count is written before the emptiness check, so it appears even when the list is empty. A
    * non-empty list also stores the entity on the activity as info and replaces any earlier
    * adapter.
    */
   public void applyCoupons(MemberRelatedInfoData entity) {
      this.activity.renewalLayout.setVisibility(View.VISIBLE);
      this.activity.headView.setVisibility(View.VISIBLE);
      this.activity.viewingCouponsNum.setText(entity.data.ticketCount + "");
      if(entity != null && !entity.data.list.isEmpty()) {
         this.activity.info = entity;
         this.activity.lastExpirationDate.setText("最近过期日期：" + entity.data.lastExpirdTime);
         this.activity.couponAdapter = new RelatedInfoAdapter(this.activity, entity);
         this.activity.orderList.setAdapter(this.activity.couponAdapter);
         this.activity.orderList.setVisibility(View.VISIBLE);
      } else {
         this.activity.lastExpirationDate.setText(R.string.empty_viewcoupons_msg);
      }

   }

   /**
    * Only defers to the base handling, so the layout stays as it was.
    */
   public void onError(int code, String message) {
      super.onError(code, message);
   }

   public void onFinish() {
      // loadingHelper is hidden here rather than in the success or error paths.
      this.activity.loadingHelper.hide();
      super.onFinish();
   }

   public void onSuccess(JsonEntity entity) {
      this.applyCoupons((MemberRelatedInfoData)entity);
   }
}

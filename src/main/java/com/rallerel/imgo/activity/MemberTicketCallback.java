/*
 * Stores the ticket response on the member centre, where the coupon row's click passes it on, and
 * writes the remaining count into the third child of the first row in the related info view.
 */
package com.rallerel.imgo.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.MemberRelatedInfoData;

class MemberTicketCallback extends JsonCallback {
   final MemberCenterActivity activity;

   MemberTicketCallback(MemberCenterActivity activity) {
      this.activity = activity;
   }

   public void applyTicketCount(MemberRelatedInfoData entity) {
      this.activity.relatedInfo = entity;
      // A count of 5 gives the text 剩余5张. A count of 0 blanks the label instead of showing zero.
      if(entity.data.ticketCount != 0) {
         ((TextView)((RelativeLayout)this.activity.relatedInfoView.getChildAt(0)).getChildAt(2)).setText("剩余" + entity.data.ticketCount + "张");
      } else {
         ((TextView)((RelativeLayout)this.activity.relatedInfoView.getChildAt(0)).getChildAt(2)).setText("");
      }

   }

   public void onSuccess(JsonEntity entity) {
      this.applyTicketCount((MemberRelatedInfoData)entity);
   }
}

/*
 * Text HTTP handler for the coupon list that parses the raw response with fastjson into the
 * related info model. It then fills the activity's order list or shows the empty placeholder, and
 * it never touches the renewal bar, header or count views.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.adapter.RelatedInfoAdapter;
import com.rallerel.imgo.net.entity.MemberRelatedInfoData;
import com.rallerel.imgo.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class CouponListResponseHandler extends TextHttpResponseHandler {
   final MemberRelatedInfoListActivity activity;

   CouponListResponseHandler(MemberRelatedInfoListActivity activity) {
      this.activity = activity;
   }

   /**
    * Failure only logs the status code; the loading indicator is left showing and no empty view
    * appears.
    */
   public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
      Logger.debug(MemberRelatedInfoListActivity.class, "statusCode=" + statusCode);
   }

   /**
    * loadingHelper is hidden before parsing. A null entity or an empty list shows
    * ivEmptyOrder instead of the list.
    */
   public void onSuccess(int statusCode, Header[] headers, String responseString) {
      this.activity.loadingHelper.hide();
      MemberRelatedInfoData entity = JSON.parseObject(responseString, MemberRelatedInfoData.class);
      // A parsed object with entries replaces any earlier adapter. Anything else only reveals the
      // placeholder and does not hide a list that is already visible.
      if(entity != null && !entity.data.list.isEmpty()) {
         this.activity.couponAdapter = new RelatedInfoAdapter(this.activity, entity);
         this.activity.orderList.setAdapter(this.activity.couponAdapter);
         this.activity.orderList.setVisibility(View.VISIBLE);
      } else {
         this.activity.findViewById(R.id.ivEmptyOrder).setVisibility(View.VISIBLE);
      }

   }
}

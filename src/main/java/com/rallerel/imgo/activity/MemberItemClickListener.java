/*
 * Click handler for the rows of the member centre, with one instance per row and the row chosen by
 * itemType. Fast double clicks are dropped. Type 0 opens the pay page, types 1 and 2 open the
 * related info list for coupons or order records, and type 3 opens the channel library once its
 * data has arrived.
 */
package com.rallerel.imgo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rallerel.imgo.util.AppInfo;

class MemberItemClickListener implements View.OnClickListener {
   final MemberCenterActivity activity;
   /**
    * 0 is pay, 1 is the coupon list (started for a result), 2 is order records and 3 is the
    * channel library. Any other value does nothing.
    */
   final int itemType;

   MemberItemClickListener(MemberCenterActivity activity, int itemType) {
      this.activity = activity;
      this.itemType = itemType;
   }

   public void onClick(View view) {
      if(!AppInfo.isFastDoubleClick()) {
         Intent intent;
         if(this.itemType == 0) {
            // With an empty redirectUrl the pay row does nothing; the config callback is what
            // supplies that URL.
            if(!TextUtils.isEmpty(this.activity.redirectUrl)) {
               MemberCenterActivity.startPayWeb(this.activity, this.activity.redirectUrl);
               return;
            }
         } else {
            if(1 == this.itemType) {
               // Passes type 1, which the related info screen reloads as the coupon list, along
               // with the ticket entity already fetched. It uses request code 201.
               intent = new Intent(this.activity, MemberRelatedInfoListActivity.class);
               intent.putExtra("redirectUrl", this.activity.redirectUrl);
               intent.putExtra("member_validaty", this.activity.memberValidaty);
               intent.putExtra("type", 1);
               intent.putExtra("entity", this.activity.relatedInfo);
               this.activity.startActivityForResult(intent, 201);
               return;
            }

            if(2 == this.itemType) {
               intent = new Intent(this.activity, MemberRelatedInfoListActivity.class);
               intent.putExtra("redirectUrl", this.activity.redirectUrl);
               intent.putExtra("member_validaty", this.activity.memberValidaty);
               intent.putExtra("type", 0);
               this.activity.startActivity(intent);
               return;
            }

            // isLoading is set true by the libraries callback after the title, type id and split
            // item are filled, so a click before that is ignored.
            if(3 == this.itemType && this.activity.isLoading) {
               Intent libraryIntent = new Intent(this.activity, ChannelLibraryActivity.class);
               libraryIntent.putExtra("name", this.activity.title);
               libraryIntent.putExtra("type_id", this.activity.memberType);
               libraryIntent.putExtra("split_item", this.activity.validaty);
               this.activity.startActivity(libraryIntent);
               return;
            }
         }

      }
   }
}

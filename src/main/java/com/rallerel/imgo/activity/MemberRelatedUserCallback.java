/*
 * Applies a refreshed user profile to the related info screen. It stores the VIP expiry time on
 * the activity, switches the renewal button and title between open and renew texts, and saves the
 * user info globally.
 */
package com.rallerel.imgo.activity;

import android.text.TextUtils;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.util.AppInfo;

class MemberRelatedUserCallback extends JsonCallback {
   final MemberRelatedInfoListActivity activity;

   MemberRelatedUserCallback(MemberRelatedInfoListActivity activity) {
      this.activity = activity;
   }

   public void applyVipState(UserData entity) {
      if(entity != null && entity.data != null) {
         this.activity.validaty = entity.data.vipExpiretime;
         // An empty expiry time shows the open texts, and any non-empty value shows the renew
         // texts.
         if(TextUtils.isEmpty(this.activity.validaty)) {
            this.activity.renewalsButton.setText(R.string.openBtn_str);
            this.activity.memberTitle.setText(R.string.open_viewingcoupons_str);
         } else {
            this.activity.renewalsButton.setText(R.string.renewals_str);
            this.activity.memberTitle.setText(R.string.renewlas_viewingcoupons_str);
         }

         AppInfo.setUserInfo(entity.data);
      }

   }

   /**
    * Overrides finish with an empty body, so the base finish handling does not run for this
    * request.
    */
   public void onFinish() {
   }

   public void onSuccess(JsonEntity entity) {
      this.applyVipState((UserData)entity);
   }
}

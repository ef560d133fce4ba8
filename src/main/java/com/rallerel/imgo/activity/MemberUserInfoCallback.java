/*
 * Applies the user profile on the member centre. It stores the VIP expiry time, shows either the
 * open-membership button or the validity row with that time, and saves the user info globally. A
 * null entity or null data leaves everything unchanged.
 */
package com.rallerel.imgo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.util.AppInfo;

class MemberUserInfoCallback extends JsonCallback {
   final MemberCenterActivity activity;

   MemberUserInfoCallback(MemberCenterActivity activity) {
      this.activity = activity;
   }

   public void applyUserInfo(UserData entity) {
      if(entity != null && entity.data != null) {
         this.activity.memberValidaty = entity.data.vipExpiretime;
         if(TextUtils.isEmpty(this.activity.memberValidaty)) {
            this.activity.openMemberButton.setVisibility(View.VISIBLE);
            this.activity.validatyInfoView.setVisibility(View.GONE);
         } else {
            // The expiry text goes into the second child of the first row of validatyInfoView, so
            // that layout's child order must stay fixed.
            this.activity.validatyInfoView.setVisibility(View.VISIBLE);
            ((TextView)((RelativeLayout)this.activity.validatyInfoView.getChildAt(0)).getChildAt(1)).setText(entity.data.vipExpiretime);
            this.activity.openMemberButton.setVisibility(View.GONE);
         }

         AppInfo.setUserInfo(entity.data);
      }

   }

   /**
    * Empty override, so the base finish does not run.
    */
   public void onFinish() {
   }

   public void onSuccess(JsonEntity entity) {
      this.applyUserInfo((UserData)entity);
   }
}

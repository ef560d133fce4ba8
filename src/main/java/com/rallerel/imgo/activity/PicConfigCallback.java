/*
 * Applies the member centre config. It stores the redirect URL on the activity for the pay row,
 * saves the picture and redirect URLs in preferences, and may load the benefits image.
 */
package com.rallerel.imgo.activity;

import android.text.TextUtils;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.ConfigData;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.util.ImageLoader;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.PrefUtil;

class PicConfigCallback extends JsonCallback {
   final MemberCenterActivity activity;

   PicConfigCallback(MemberCenterActivity activity) {
      this.activity = activity;
   }

   public void applyConfig(ConfigData entity) {
      this.activity.redirectUrl = entity.data.redirectUrl;
      PrefUtil.putString("picUrl", entity.data.picUrl);
      PrefUtil.putString("redirectUrl", entity.data.redirectUrl);
      Logger.debug(MemberCenterActivity.class, "entity.data.picUrl===" + entity.data.picUrl);
      // The image loads only when no VIP tip text is set and a picture URL exists; otherwise the
      // benefits image keeps what it had.
      if(TextUtils.isEmpty(this.activity.vipTip) && !TextUtils.isEmpty(entity.data.picUrl)) {
         ImageLoader.loadImage(0, this.activity.benefitsImage, entity.data.picUrl);
      }
   }

   public void onFinish() {
      super.onFinish();
   }

   public void onSuccess(JsonEntity entity) {
      this.applyConfig((ConfigData)entity);
   }
}

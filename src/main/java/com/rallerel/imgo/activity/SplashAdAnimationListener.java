/*
 * Runs the splash sequence after the first animation ends. If an ad is shown, it waits for the
 * stored ad duration, then fades and enlarges the ad image before the start finishes. Without an
 * ad the start finishes at once.
 */
package com.rallerel.imgo.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.rallerel.imgo.listener.AnimationListenerAdapter;
import com.rallerel.imgo.util.PrefUtil;

class SplashAdAnimationListener extends AnimationListenerAdapter {
   final MainActivity activity;

   SplashAdAnimationListener(MainActivity activity) {
      this.activity = activity;
   }

   public void onAnimationEnd(Animation animation) {
      if(this.activity.adShown) {
         AnimationSet set = new AnimationSet(true);
         AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
         // Grows to 1.5x around the image's own centre.
         ScaleAnimation scale = new ScaleAnimation(1.0F, 1.5F, 1.0F, 1.5F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
         set.addAnimation(alpha);
         set.addAnimation(scale);
         // The fade and the scale run together over 600 ms, and SplashAnimationEndListener hides
         // the image when they end.
         set.setDuration(600L);
         set.setAnimationListener(new SplashAnimationEndListener(this));
         (new SplashAdCountdownTimer(this, PrefUtil.getInt("ad_duration", 3000), set)).start();
      } else {
         this.activity.onStartAdFinished();
      }
   }
}

/*
 * Ends the splash ad: when the exit animation finishes, it hides the ad image and tells the main
 * activity the start sequence is done.
 */
package com.rallerel.imgo.activity;

import android.view.View;
import android.view.animation.Animation;

import com.rallerel.imgo.listener.AnimationListenerAdapter;

class SplashAnimationEndListener extends AnimationListenerAdapter {
   final SplashAdAnimationListener splashAd;

   SplashAnimationEndListener(SplashAdAnimationListener splashAd) {
      this.splashAd = splashAd;
   }

   public void onAnimationEnd(Animation animation) {
      this.splashAd.activity.adImage.setVisibility(View.GONE);
      this.splashAd.activity.onStartAdFinished();
   }
}

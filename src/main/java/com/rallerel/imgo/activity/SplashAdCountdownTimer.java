/*
 * Tick timer in the splash sequence that, once its duration passes, starts the prepared exit
 * animation on the main activity's ad image, reached through the owning listener.
 */
package com.rallerel.imgo.activity;

import android.view.animation.AnimationSet;

import com.rallerel.imgo.c.TickTimer;

class SplashAdCountdownTimer extends TickTimer {
   final AnimationSet animationSet;
   final SplashAdAnimationListener splashAdListener;

   SplashAdCountdownTimer(SplashAdAnimationListener splashAdListener, long duration, AnimationSet animationSet) {
      super(duration);
      this.splashAdListener = splashAdListener;
      this.animationSet = animationSet;
   }

   public void onFinish() {
      this.splashAdListener.activity.adImage.startAnimation(this.animationSet);
   }
}

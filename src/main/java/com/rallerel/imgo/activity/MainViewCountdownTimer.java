/*
 * Tick timer for the start screen. When its duration runs out it hides the start layout and the
 * channel image, then runs the given animation set on the start layout.
 */
package com.rallerel.imgo.activity;

import android.view.View;
import android.view.animation.AnimationSet;

import com.rallerel.imgo.c.TickTimer;

class MainViewCountdownTimer extends TickTimer {
   final MainActivity activity;
   final AnimationSet animationSet;

   MainViewCountdownTimer(MainActivity activity, long duration, AnimationSet animationSet) {
      super(duration);
      this.activity = activity;
      this.animationSet = animationSet;
   }

   public void onFinish() {
      this.activity.startLayout.setVisibility(View.GONE);
      this.activity.channelImage.setVisibility(View.GONE);
      this.activity.startLayout.startAnimation(this.animationSet);
   }
}

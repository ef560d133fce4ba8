/*
 * Countdown timer held for the main screen that sends a heartbeat through the error reporter on
 * each tick while heartbeats are enabled; finishing does nothing.
 */
package com.rallerel.imgo.activity;

import android.os.CountDownTimer;

import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.ErrorReporter;

class HeartbeatTimer extends CountDownTimer {
   final MainActivity activity;

   public HeartbeatTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      this.activity = activity;
   }

   public void onFinish() {
   }

   /**
    * The enabled flag is read on every tick, so turning it off stops heartbeats without cancelling
    * the timer.
    */
   public void onTick(long millisUntilFinished) {
      if(AppInfo.isHeartbeatEnabled()) {
         ErrorReporter.heartbeat();
      }

   }
}

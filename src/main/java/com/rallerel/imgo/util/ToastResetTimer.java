/*
 * Fires once on finishing and clears ToastUtils.lastToastText, so the same text can be shown
 * again.
 */
package com.rallerel.imgo.util;

import android.os.CountDownTimer;

final class ToastResetTimer extends CountDownTimer {

    ToastResetTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        ToastUtils.lastToastText = null;
    }
}

/*
 * CountDownTimer whose callbacks do nothing; the one-argument constructor uses the whole duration
 * as the tick interval.
 */
package com.rallerel.imgo.c;

import android.os.CountDownTimer;

public class TickTimer extends CountDownTimer {

	public TickTimer(long millisInFuture) {
		this(millisInFuture, millisInFuture);
	}

	public TickTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

}

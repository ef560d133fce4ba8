/*
 * A message with what 0 resets AboutActivity's pressCount; other codes are ignored, and the
 * handler runs on its creating thread's looper.
 */
package com.rallerel.imgo.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 关于页Handler：连续点击间隔超过1秒时，点击计数清零
 */
class AboutHandler extends Handler {

	final AboutActivity activity;

	AboutHandler(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.pressCount = 0;
		}
	}
}

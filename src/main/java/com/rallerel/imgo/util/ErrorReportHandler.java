/*
 * Runs on the looper it is given, the main one in ErrorReporter.init, and hands report messages to
 * ErrorReporter.send; other what codes are ignored.
 */
package com.rallerel.imgo.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives report JSON (what == 10) on the main thread and sends it.
 */
class ErrorReportHandler extends Handler {

	ErrorReportHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10) {
			ErrorReporter.send((String) msg.obj);
		}
	}
}

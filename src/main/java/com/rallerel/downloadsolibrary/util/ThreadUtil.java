/*
 * Queues a Runnable on the main looper, so it runs later on the UI thread.
 */
package com.rallerel.downloadsolibrary.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
	public static void postToMainThread(Runnable run){
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(run);
	}
}

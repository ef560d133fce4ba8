/*
 * Sends reports and the heartbeat to STAT_HOST. Every report reaches send on the main thread
 * through one shared handler. JSON given directly is posted as a message with what 10, while a
 * data object first passes through an ErrorPostTask on a new thread. send then either posts the
 * JSON or parks it until a network is back.
 */
package com.rallerel.imgo.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.net.ApiRequest;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.vo.ImgoErrorStatisticsData;

/**
 * 错误和播放过程上报，以及在线心跳
 * <p>
 * Reports are posted as the form field "data" (the JSON) to STAT_HOST/v1/error/report with the
 * common parameters. Without a network a report waits in PrefUtil's pending store until
 * MainActivity's CacheSyncRunnable hands it back at the next start.
 */
public class ErrorReporter {

	/**
	 * Main-thread handler that ErrorPostTask hands the JSON to.
	 */
	static Handler handler;

	/**
	 * synchronized so that two threads reporting for the first time create only one handler.
	 */
	public static synchronized void init() {
		if (handler == null) {
			// Built on the main looper, so send runs on the main thread whichever thread reported.
			handler = new ErrorReportHandler(Looper.getMainLooper());
		}
	}

	/**
	 * The data is turned into JSON on a background thread.
	 */
	public static void report(ImgoErrorStatisticsData data) {
		// init runs first so the handler exists before ErrorPostTask hands it the JSON.
		init();
		new Thread(new ErrorPostTask(data)).start();
	}

	/**
	 * A report already in JSON form.
	 */
	public static void report(String json) {
		init();
		// 10 is the only what code ErrorReportHandler acts on.
		Message message = Message.obtain();
		message.obj = json;
		message.what = 10;
		handler.sendMessage(message);
	}

	/**
	 * 在线心跳：当前状态（PrefUtil "tj_cur_status"）
	 */
	public static void heartbeat() {
		RequestParams params = RequestParams2.createParams();
		// Sends "0" when no status has been stored.
		params.put("status", PrefUtil.getString("tj_cur_status", "0"));
		ApiRequest.request(AppConfig.STAT_HOST + "/v1/heartbeat", params, new ReportResponseHandler());
	}

	static void send(String json) {
		// A null body is dropped and not stored either.
		if (json == null) {
			return;
		}
		if (!NetworkUtil.isNetworkAvailable()) {
			PrefUtil.putPendingReport(json);
			return;
		}
		RequestParams params = RequestParams2.createParams();
		params.put("data", json);
		ApiRequest.post(AppConfig.STAT_HOST + "/v1/error/report", params, new ReportResponseHandler());
	}
}

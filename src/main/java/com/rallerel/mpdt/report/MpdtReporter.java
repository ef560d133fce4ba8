/*
 * Builds statistics GET URLs and runs them on one background thread. init reads the device id and
 * app version once. send builds STAT_HOST plus the path, adds did and ts first, then the given
 * parameters URL-encoded in map order, and queues a ReportRequest. report sends an app-start event
 * with the version, OS release and model.
 */
package com.rallerel.mpdt.report;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.rallerel.imgo.global.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计上报的入口：上报应用启动，并把各类统计以 GET 请求发到 {@link AppConfig#STAT_HOST}。
 * 请求在后台线程依次发出，不等待结果，失败也不重试。
 */
public class MpdtReporter {
	static final String TAG = "mpdt";

	/**
	 * A single worker thread sends requests one at a time, in the order they were submitted.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	private static String deviceId;
	private static String appVersion;

	/**
	 * 上报一次应用启动（或回到前台）。
	 */
	public static void report(Context context) {
		init(context);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("ver", appVersion);
		params.put("os", "android " + Build.VERSION.RELEASE);
		params.put("model", Build.MODEL);
		send("/app/start", params);
	}

	/**
	 * 读取每次上报都带的设备号和版本号，只读一次。
	 */
	static synchronized void init(Context context) {
		// deviceId doubles as the "already set up" flag. After the first call it is never null,
		// because a missing ANDROID_ID becomes an empty string.
		if (deviceId != null) {
			return;
		}
		Context app = context.getApplicationContext();
		String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		deviceId = androidId == null ? "" : androidId;
		try {
			appVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty version is still sent, as "ver=", rather than left out.
			appVersion = "";
		}
	}

	/**
	 * 在后台发出一次上报。每次都附带设备号 did 和毫秒时间戳 ts。
	 */
	static void send(String path, Map<String, String> params) {
		// send needs init to have run first; otherwise deviceId is null and did goes out empty.
		StringBuilder url = new StringBuilder(AppConfig.STAT_HOST).append(path)
				.append("?did=").append(encode(deviceId))
				.append("&ts=").append(System.currentTimeMillis());
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Keys are appended as they are, so they must already be safe in a URL; only values
			// are encoded.
			url.append('&').append(entry.getKey()).append('=').append(encode(entry.getValue()));
		}
		executor.execute(new ReportRequest(url.toString()));
	}

	/**
	 * A null value becomes an empty parameter; for example, a null tagList gives "&tags=".
	 */
	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			return value;
		}
	}
}

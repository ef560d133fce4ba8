/*
 * Adds the device and app fields that every API call carries on top of what the caller put.
 * createParams returns a fresh set that is already filled. Because putIfAbsent skips keys that are
 * already present, calling build again adds nothing and never overwrites a caller's value.
 */
package com.rallerel.imgo.net;

import android.os.Build;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 请求参数，build 时加上每个请求都带的公共参数
 * <p>
 * Common parameters: osType ("android"), osVersion, device (model), deviceId, appVersion (the
 * versionCode), channel, and ticket while one is stored. A key the caller has put already is left
 * as it is.
 */
public class RequestParams2 extends RequestParams {

	/**
	 * New parameters holding the common ones.
	 */
	public static RequestParams createParams() {
		return new RequestParams2().build();
	}

	/**
	 * Adds the common parameters and returns these parameters.
	 */
	public RequestParams build() {
		addCommonParams();
		return this;
	}

	public void addCommonParams() {
		putIfAbsent("osType", "android");
		putIfAbsent("osVersion", Build.VERSION.RELEASE);
		putIfAbsent("device", AppInfo.getDeviceModel());
		putIfAbsent("deviceId", AppInfo.getDeviceId());
		// getAppVersion's result is turned into text before it is added as a parameter.
		putIfAbsent("appVersion", String.valueOf(AppInfo.getAppVersion()));
		putIfAbsent("channel", AppInfo.getChannel());
		String ticket = AppInfo.getTicket();
		// An empty ticket is left out entirely, so in that case the request has no ticket key at
		// all.
		if (!TextUtils.isEmpty(ticket)) {
			putIfAbsent("ticket", ticket);
		}
	}

	private void putIfAbsent(String key, String value) {
		// A null value is skipped rather than stored. For example, a caller that put appVersion
		// "1" keeps it, and the other common keys are still added.
		if (value != null && !has(key)) {
			put(key, value);
		}
	}

	/**
	 * A missing file is logged and left out.
	 */
	@Override
	public void put(String key, File file) {
		// The base put throws a checked FileNotFoundException. Catching it here means the request
		// goes out without that key, and only the log records why.
		try {
			super.put(key, file);
		} catch (FileNotFoundException e) {
			Logger.error(RequestParams2.class, e.getMessage(), e);
		}
	}
}

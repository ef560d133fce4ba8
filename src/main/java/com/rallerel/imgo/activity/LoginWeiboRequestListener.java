/*
 * Both callbacks only write a log line under the LoginActivity class. The String overload logs the
 * response text at debug level, and the other overload logs its argument's message as an error.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.util.Logger;
import com.sina.weibo.sdk.b.c;
import com.sina.weibo.sdk.net.g;

/**
 * 微博接口请求回调，只记录结果
 */
class LoginWeiboRequestListener implements g {
	final LoginActivity activity;

	LoginWeiboRequestListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String response) {
		Logger.debug(LoginActivity.class, "weibo response=" + response);
	}

	@Override
	public void a(c e) {
		Logger.error(LoginActivity.class, "weibo error=" + e.getMessage());
	}
}

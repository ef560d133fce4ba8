/*
 * Built with the no-argument constructor, so it binds to the looper of the thread that creates it,
 * and it keeps the login activity.
 */
package com.rallerel.imgo.activity;

import android.os.Handler;

/**
 * 登录界面的 Handler，目前不处理任何消息
 */
class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}
}

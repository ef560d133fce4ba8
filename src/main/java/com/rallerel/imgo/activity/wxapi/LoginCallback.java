/*
 * Handles the server's reply to the login request sent by WXEntryActivity. It writes the returned
 * user info into that activity and into AppInfo and sets the activity's loginSuccess flag.
 * onFinish then stores that flag and, on success, records the login time and closes the activity;
 * onFailure shows a toast and closes it instead.
 */
package com.rallerel.imgo.activity.wxapi;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.StatisticsEvents;
import com.rallerel.imgo.util.ToastUtils;

class LoginCallback extends JsonCallback {
	final WXEntryActivity activity;

	LoginCallback(WXEntryActivity wxEntryActivity) {
		activity = wxEntryActivity;
	}

	@Override
	public void onSuccess(JsonEntity entity) {
		handleUserData((UserData) entity);
	}

	public void handleUserData(UserData userData) {
		// Only the first reply fills userInfo; if it is already set, loginSuccess is left as it
		// was.
		if (activity.userInfo == null) {
			activity.userInfo = userData.data;
			AppInfo.setUserInfo(activity.userInfo);
			activity.loginSuccess = true;
		}
	}

	@Override
	public void onError(int errorCode, String msg) {
		super.onError(errorCode, msg);
		if (errorCode == 10007) {
			activity.loginSuccess = false;
		}
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		super.onFailure(statusCode, content, error);
		if (statusCode == 10007) {
			activity.loginSuccess = false;
		}
		ToastUtils.showLongToast(R.string.login_failed);
		activity.finish();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// The stored flag is whatever earlier callbacks left in loginSuccess, which starts as
		// false.
		PrefUtil.putBoolean("user_login", activity.loginSuccess);
		if (activity.loginSuccess) {
			PrefUtil.putLong("loginTime",
					System.currentTimeMillis());
			PrefUtil.putString("type",
					"");
			StatisticsEvents.onLogin(activity, "\u5fae\u4fe1");
			activity.finish();
		}
	}
}

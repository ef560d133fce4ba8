/*
 * Completes a login request for the login screen. Success stores the returned user info, sets the
 * "user_login" flag, hides the progress bar, shows a toast and closes the screen. Errors and
 * failures go to the activity's failure handler.
 */
package com.rallerel.imgo.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ToastUtils;

class LoginCallback extends JsonCallback {
	final MogoLoginActivity activity;

	LoginCallback(MogoLoginActivity activity) {
		this.activity = activity;
	}

	public void onError(int code, String message) {
		super.onError(code, message);
		this.activity.onLoginFailed(message);
	}

	public void onFailure(int code, String message, Throwable error) {
		super.onFailure(code, message, error);
		// An empty failure message falls back to the server busy string, so the user still sees
		// some text.
		if(!TextUtils.isEmpty(message)) {
			this.activity.onLoginFailed(message);
		} else {
			this.activity.onLoginFailed(this.activity.getResources().getString(R.string.server_busy_str));
		}

	}

	public void onFinish() {
		super.onFinish();
		// isLogging is reset here, after the base finish, rather than in each outcome method.
		this.activity.isLogging = false;
	}

	public void onLoginSuccess(UserData entity) {
		AppInfo.setUserInfo(entity.data);
		PrefUtil.putBoolean("user_login", true);
		this.activity.progressBar.setVisibility(View.GONE);
		ToastUtils.showToast(R.string.toast_login_success);
		// RESULT_OK tells the caller the login succeeded.
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}

	public void onSuccess(JsonEntity entity) {
		this.onLoginSuccess((UserData)entity);
	}
}

/*
 * Handles the user-info response for QQLoginActivity: on success it stores the returned user data
 * in AppInfo, and when the request finishes, whatever the outcome, it hides the activity's
 * progress.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.util.AppInfo;

class UserInfoCallback extends JsonCallback<UserData> {

	final QQLoginActivity activity;
	UserInfoCallback(QQLoginActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void onError(int statusCode, String systemMsg) {

		super.onError(statusCode, systemMsg);
	}

	@Override
	public void onFailure(int statusCode, String error, Throwable t) {

		super.onFailure(statusCode, error, t);
	}
	@Override
	public void onFinish() {
		super.onFinish();
		// 进度条
		activity.hideProgress();

	}
	@Override
	public void onSuccess(UserData result) {
		// Only a response with a non-null data payload replaces the stored user info.
		if (result != null
				&& result.data != null) {
			AppInfo.setUserInfo(result.data);
		}
	}
}

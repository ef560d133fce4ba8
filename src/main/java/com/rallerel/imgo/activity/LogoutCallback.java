/*
 * Handles the logout request for SettingActivity: success clears the saved login state and closes
 * the screen, an error or failure shows a toast, and onFinish hides the progress wheel and wait
 * dialog.
 */
package com.rallerel.imgo.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ToastUtils;

/**
 * logout接口 回调类
 *
 */
class LogoutCallback extends JsonCallback {
    final SettingActivity activity;

    LogoutCallback(SettingActivity activity) {
        this.activity = activity;
    }

    public void onLogoutSuccess(EmptyEntity entity) {
        // Resets the login flag and login time, clears the user info and sets changeUserUI before
        // finishing, so the caller receives RESULT_OK.
        PrefUtil.putBoolean("user_login", false);
        PrefUtil.putLong("loginTime", 0L);
        AppInfo.clearUserInfo();
        PrefUtil.putBoolean("changeUserUI", true);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void onFailure(int code, String strMsg, Throwable e) {
        super.onFailure(code, strMsg, e);
        // A failure with an empty message falls back to the server-busy string, so a toast is
        // always shown.
        if (!TextUtils.isEmpty(strMsg)) {
            ToastUtils.showToast(strMsg);
        } else {
            ToastUtils.showToast(R.string.server_busy_str);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.progressWheel.setVisibility(View.GONE);
        activity.waitDialog.dismiss();
    }

    @Override
    public void onSuccess(JsonEntity entity) {
        onLogoutSuccess((EmptyEntity) entity);
    }
}

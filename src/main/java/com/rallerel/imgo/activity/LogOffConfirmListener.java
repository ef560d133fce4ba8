/*
 * Confirming swaps the question dialog for the activity's waiting dialog and then starts the
 * log-out, so only one dialog is on screen at a time.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

/**
 * 确认退出登录弹框事件：显示等待框并请求退出，LogoutCallback.onFinish 关闭等待框
 */
class LogOffConfirmListener implements View.OnClickListener {
    final SettingActivity activity;
    final CommonAlertDialog dialog;

    LogOffConfirmListener(SettingActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.waitDialog.show();
        activity.logOut();
    }
}

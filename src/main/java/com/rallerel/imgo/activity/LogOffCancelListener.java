/*
 * Cancel in the log-off dialog only dismisses it; no request is sent, unlike
 * LogOffConfirmListener.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

/**
 * 取消退出登录弹框事件
 */
class LogOffCancelListener implements View.OnClickListener {
    final SettingActivity activity;
    final CommonAlertDialog dialog;

    LogOffCancelListener(SettingActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

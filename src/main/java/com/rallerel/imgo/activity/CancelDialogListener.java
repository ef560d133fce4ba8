/*
 * Click handler for the cancel button of the clear-cache confirmation dialog; it only dismisses
 * the dialog and leaves the cache untouched, unlike ClearCacheListener.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

/**
 * 取消清除缓存弹框事件
 * 
 */
class CancelDialogListener implements View.OnClickListener {
    final SettingActivity activity;
    final CommonAlertDialog dialog;
    
    CancelDialogListener(SettingActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}

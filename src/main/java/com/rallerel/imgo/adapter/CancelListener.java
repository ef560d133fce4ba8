/*
 * Click handler that only dismisses its dialog; the owner is typed as a plain BaseAdapter so
 * either adapter can use it.
 */
package com.rallerel.imgo.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import com.rallerel.imgo.view.CommonAlertDialog;

/**
 * 非wifi下载提示框的取消按钮（MoreAppAdapter、MoreAppAdapter2）
 */
class CancelListener implements View.OnClickListener {
    final BaseAdapter owner;
    final CommonAlertDialog dialog;

    CancelListener(BaseAdapter owner, CommonAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Confirm button of the non-Wi-Fi download dialog, built for MoreAppAdapter or MoreAppAdapter2.
 * Each constructor sets its own owner field and leaves the other null.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

/**
 * 非wifi下载提示框的确定按钮：仍然下载。owner 与 owner2 只有一个不为空。
 */
class ConfirmListener implements View.OnClickListener {
    final MoreAppAdapter owner;
    final MoreAppAdapter2 owner2;
    final String name;
    final String desc;
    final String url;
    final CommonAlertDialog dialog;

    ConfirmListener(MoreAppAdapter owner, String name, String desc, String url, CommonAlertDialog dialog) {
        this.owner = owner;
        this.owner2 = null;
        this.name = name;
        this.desc = desc;
        this.url = url;
        this.dialog = dialog;
    }

    ConfirmListener(MoreAppAdapter2 owner2, String name, String desc, String url, CommonAlertDialog dialog) {
        this.owner = null;
        this.owner2 = owner2;
        this.name = name;
        this.desc = desc;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses the dialog first. A set owner means MoreAppAdapter.startDownload; otherwise
        // MoreAppAdapter2.enqueueDownload is called, with the same name, desc and url.
        dialog.dismiss();
        if (owner != null) {
            owner.startDownload(name, desc, url);
        } else {
            owner2.enqueueDownload(name, desc, url);
        }
    }
}

/*
 * Click handler for the download-path row: when the storage device list is null or empty it shows
 * the no-SD-card toast, otherwise it opens the path dialog with that list.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.ToastUtils;

/**
 * 下载路径选择按钮点击处理
 * 
 */
class SdCardClickListener implements View.OnClickListener {
    final SettingActivity activity;
    
    SdCardClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.storageDevices == null || activity.storageDevices.size() == 0) {
            ToastUtils.showToast(R.string.can_not_find_sd_card);
        } else {
            activity.showCachePathDialog(activity.storageDevices);
        }
    }
}

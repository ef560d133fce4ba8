/*
 * Saves a SettingActivity switch change according to type: 0 stores "isRemind", 1 stores
 * "unwifi_download" and updates AppConstants.allowUnwifiDownload, and any other type is ignored.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.download.DownloadManager2;
import com.rallerel.imgo.global.AppConstants;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.view.CustomSlideSwitch;

/**
 * 开关选择监听：提醒开关，非wifi下载开关
 *
 */
class SwitchChangeListener implements CustomSlideSwitch.OnChangedListener {
    final SettingActivity activity;
    final int type; // 0=提醒开关; 1=非wifi下载开关

    SwitchChangeListener(SettingActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void OnChanged(CustomSlideSwitch switchView, boolean checkState) {
        if (type == 0) {
            PrefUtil.putBoolean("isRemind", checkState);
        } else if (1 == type) {
            PrefUtil.putBoolean("unwifi_download", checkState);
            AppConstants.allowUnwifiDownload = checkState;
            // Turning non-wifi downloading off also pauses every download through
            // DownloadManager2; turning it on resumes nothing.
            if (!checkState) {
                DownloadManager2.pauseAll();
            }
        }
    }
}

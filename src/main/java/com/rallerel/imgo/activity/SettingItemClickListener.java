/*
 * Handles clicks on SettingActivity rows by position: 0 opens the clear-cache dialog, 1 starts a
 * forced update check, 2 opens the help page in WebActivity, and 3 opens AboutActivity; other
 * positions do nothing.
 */
package com.rallerel.imgo.activity;

import android.content.Intent;
import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.ToastUtils;
import com.umeng.update.UmengUpdateAgent;

/**
 * 设置页item点击事件
 */
class SettingItemClickListener implements View.OnClickListener {
    final SettingActivity activity;
    final int position;
    
    SettingItemClickListener(SettingActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clicks that AppInfo.isFastDoubleClick reports are dropped before any branch runs.
        if (AppInfo.isFastDoubleClick()) {
            return;
        }
        // 点击缓存管理
        if (position == 0) {
            activity.showCleanCacheDialog();
        }
        // 点击版本更新
        else if (1 == position) {
            // isRequesting blocks a second check while one is running; it is reset here when there
            // is no network, and otherwise by UpdateListener when the result returns.
            if (!activity.isRequesting) {
                activity.isRequesting = true;
                if (NetworkUtil.isNetworkAvailable()) {
                    // 强制检查app版本更新
                    UmengUpdateAgent.forceUpdate(activity);
                    // The automatic popup is turned off so that UpdateListener decides when to
                    // show the update dialog.
                    UmengUpdateAgent.setUpdateAutoPopup(false);
                    UmengUpdateAgent.setUpdateListener(new UpdateListener(activity));
                } else {
                    activity.isRequesting = false;
                    ToastUtils.showToast(R.string.network_disconnected);
                }
            } else {
                ToastUtils.showToast(R.string.checkupdate_wait_str);
            }
        }
        // 点击新手帮助
        else if (2 == position) {
            // Builds, for example, baseUrl + "/help/android?appVersion=V&ticket=T&osType=android";
            // the log line below prints only the path, without the query.
            String helpUrl = new StringBuilder().append(AppConfig.baseUrl).append("/help/android?appVersion=").append(AppInfo.getAppVersion())
                    .append("&ticket=").append(AppInfo.getTicket()).append("&osType=android").toString();
            Logger.debug(SettingActivity.class, "新手帮助：" + AppConfig.baseUrl + "/help/android");
            WebActivity.startWebActivity(activity, helpUrl, activity.getResources().getString(R.string.novicehelp_msg), "");
        }
        // 点击关于我们
        else if (3 == position) {
            activity.startActivity(new Intent(activity, AboutActivity.class));
        }
    }
}

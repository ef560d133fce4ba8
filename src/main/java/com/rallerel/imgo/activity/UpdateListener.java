/*
 * Receives the result of the forced update check that SettingItemClickListener starts, records
 * whether an update exists, refreshes the settings screen, and then always clears isRequesting so
 * that another check can start.
 */
package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ToastUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 友盟版本更新监听器
 * 
 */
class UpdateListener implements UmengUpdateListener {
    final SettingActivity activity;
    
    UpdateListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
        // Statuses 0 and 2 both show the update dialog and save have_update as true.
        case 0: // has update
            UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
            PrefUtil.putBoolean("have_update", true);
            activity.refreshUpdateInfo();
            break;
        case 1: // has no update
            ToastUtils.showToast(R.string.checkupdate_no_update);
            PrefUtil.putBoolean("have_update", false);
            activity.refreshUpdateInfo();
            break;
        case 2: // none wifi
            UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
            PrefUtil.putBoolean("have_update", true);
            activity.refreshUpdateInfo();
            break;
        // A timeout only shows a toast and leaves have_update and the screen unchanged; statuses
        // outside 0 to 3 fall through with no action.
        case 3: // time out
            ToastUtils.showToast(R.string.checkupdate_time_out);
            break;
        }
        activity.isRequesting = false;
    }

}

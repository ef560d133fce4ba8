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
    final SettingItemClickListener parent;
    
    UpdateListener(SettingItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
        case 0: // has update
            UmengUpdateAgent.showUpdateDialog(parent.activity, updateInfo);
            PrefUtil.putBoolean("have_update", true);
            parent.activity.refreshUpdateInfo();
            break;
        case 1: // has no update
            ToastUtils.showToast(R.string.checkupdate_no_update);
            PrefUtil.putBoolean("have_update", false);
            parent.activity.refreshUpdateInfo();
            break;
        case 2: // none wifi
            UmengUpdateAgent.showUpdateDialog(parent.activity, updateInfo);
            PrefUtil.putBoolean("have_update", true);
            parent.activity.refreshUpdateInfo();
            break;
        case 3: // time out
            ToastUtils.showToast(R.string.checkupdate_time_out);
            break;
        }
        parent.activity.flag2 = false;
    }

}

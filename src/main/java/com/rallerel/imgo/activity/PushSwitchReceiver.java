/*
 * Receives the push-switch result broadcast for SettingActivity. Unless the wait already timed
 * out, it updates the saved push state, shows a success or failure toast, syncs the on-screen
 * switch and closes the popup. PushSwitchTouchListener starts the request, and SettingHandler ends
 * the wait on timeout.
 */
package com.rallerel.imgo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.view.CustomSlideSwitch;

/**
 * 接收PushManager的结果 ，拿到结果后进行UI处理
 *
 */
class PushSwitchReceiver extends BroadcastReceiver {
    final SettingActivity activity;

    PushSwitchReceiver(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // PushSwitchTouchListener clears flag on touch, and SettingHandler sets it after the
        // 10-second timeout, so a late broadcast is ignored.
        if (!activity.flag) {
            if (intent.getAction().equals("com.rallerel.imgo.push.action.SWITCH")) {
                if (intent.getBooleanExtra("isSwitchOn", false)) {
                    Logger.log("PushMessageReceiver", "PushSwitchReceiver true");
                    // Success flips the stored state, since the touch listener always requests the
                    // opposite of the current state.
                    activity.pushSwitchOn = !activity.pushSwitchOn;
                    PrefUtil.putBoolean("pushmsg_switch", activity.pushSwitchOn);
                    ToastUtils.showToast(R.string.pushsetting_success_msg);
                } else {
                    Logger.log("PushMessageReceiver", "PushSwitchReceiver false");
                    ToastUtils.showToast(R.string.pushsetting_failure_msg);
                }

                // 根据开关变化，刷新PushSwitch按钮
                CustomSlideSwitch switchView = (CustomSlideSwitch) ((RelativeLayout) activity.pushLayout.getChildAt(0)).getChildAt(2);
                // The switch is found by position: child 2 of the RelativeLayout at index 0 of
                // pushLayout.
                switchView.setChecked(activity.pushSwitchOn);
                switchView.invalidate();
                activity.dismissPopup();
            }
        }
    }
}

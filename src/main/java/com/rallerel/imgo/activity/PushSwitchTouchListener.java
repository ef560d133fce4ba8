/*
 * Starts a push on/off request when the push switch is touched on SettingActivity. It hides the
 * tip, checks the network, shows a wait dialog, schedules a timeout and adds or removes the push
 * tag; the outcome arrives in PushSwitchReceiver.
 */
package com.rallerel.imgo.activity;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PushHelper;
import com.rallerel.imgo.util.ToastUtils;

/**
 * PushSwitch按钮触摸事件
 * 
 */
class PushSwitchTouchListener implements View.OnTouchListener {
    final SettingActivity activity;
    final TextView tipView;
    
    PushSwitchTouchListener(SettingActivity activity, TextView tipView) {
        this.activity = activity;
        this.tipView = tipView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (tipView.getVisibility() == View.VISIBLE) {
            tipView.setVisibility(View.GONE);
            tipView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_out));
        }

        // With no network, only a toast is shown; no request or timeout is started.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.network_unavaiLable);
        } else {
            activity.flag = false;
            Logger.debug(SettingActivity.class, "----触摸---按下-");
            // The request starts on ACTION_DOWN only, so one press gives one request even though
            // move and up events also pass through here.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 展示弹框
                activity.popupDialog = EditInfoActivity.createMessageDialog(activity, R.string.push_dialog_msg);
                activity.popupDialog.show();
                // 发送超时消息
                Message message = new Message();
                message.what = 2;
                // Message 2 reaches SettingHandler after 10000 ms and, if the dialog is still
                // showing, reports failure and sets flag.
                activity.handler.sendMessageDelayed(message, 10000L);
                // 根据当前开关状态删除或设置tag
                if (activity.pushSwitchOn) {
                    PushManager.delTags(activity.getApplicationContext(), PushHelper.toTagList("HNTV_PushSwitch"));
                } else {
                    PushManager.setTags(activity.getApplicationContext(), PushHelper.toTagList("HNTV_PushSwitch"));
                }
            }
        }
        // Returning true consumes every touch, so the switch view does not toggle itself; its
        // state is changed only by PushSwitchReceiver.
        return true;
    }
}

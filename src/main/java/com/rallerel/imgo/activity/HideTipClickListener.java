/*
 * Click handler for the quality setting on SettingActivity: fades out the tip view if it is still
 * showing, then always opens the quality dialog.
 */
package com.rallerel.imgo.activity;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;

/**
 * 点击清晰度设置时隐藏清晰度提示，并显示清晰度选择框
 * 
 */
class HideTipClickListener implements View.OnClickListener {
    final SettingActivity activity;
    final TextView tipView;
    
    HideTipClickListener(SettingActivity activity, TextView tipView) {
        this.activity = activity;
        this.tipView = tipView;
    }

    @Override
    public void onClick(View v) {
        // When the tip is already gone the fade is skipped, but the dialog still opens.
        if (tipView.getVisibility() == View.VISIBLE) {
            tipView.setVisibility(View.GONE);
            tipView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_out));
        }
        activity.showQualityDialog();
    }
}

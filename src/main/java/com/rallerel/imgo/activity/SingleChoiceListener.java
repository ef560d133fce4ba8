/*
 * Records which item of a single-choice dialog was tapped, so that QualityChoiceListener and
 * SdCardChoiceListener can read it when the dialog is confirmed.
 */
package com.rallerel.imgo.activity;

import android.content.DialogInterface;

/**
 * 单选列表点击事件
 * 
 */
class SingleChoiceListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    private int selectedIndex;
    
    SingleChoiceListener(SettingActivity activity) {
        this.activity = activity;
        // Starts at 0, so confirming without a tap picks the first item unless setSelectedIndex
        // preset another.
        this.selectedIndex = 0;
    }

    /**
     * 获取选择的序号
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.selectedIndex = which;
    }

}

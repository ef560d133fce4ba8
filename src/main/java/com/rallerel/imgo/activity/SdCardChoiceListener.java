/*
 * Positive-button handler of the download-path dialog. It takes the index from the shared
 * SingleChoiceListener, saves that device's path under "sdCard_download", logs it, and shows its
 * available and total size in the settings row.
 */
package com.rallerel.imgo.activity;

import android.content.DialogInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.vo.StorageDeviceInfo;

import java.util.List;

/**
 * 保存SD卡路径选择监听
 * 
 */
class SdCardChoiceListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    final SingleChoiceListener choiceListener;
    /**
     * Elements are cast to StorageDeviceInfo on each access, and the selected index is used
     * directly, so it must lie within the list.
     */
    final List sdCards;

    SdCardChoiceListener(SettingActivity activity, SingleChoiceListener choiceListener, List sdCards) {
        this.activity = activity;
        this.choiceListener = choiceListener;
        this.sdCards = sdCards;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int selectedCardIndex = choiceListener.getSelectedIndex();
        PrefUtil.putString("sdCard_download", ((StorageDeviceInfo) sdCards.get(selectedCardIndex)).path);
        // After logging, the label in child 3 of the RelativeLayout at index 1 of downloadLayout
        // becomes the available size, a slash, then the total size.
        Logger.info(SettingActivity.class, "------------你选择了第几个：" + selectedCardIndex + "----------选择目录---------"
                + ((StorageDeviceInfo) sdCards.get(selectedCardIndex)).path);
        ((TextView) ((RelativeLayout) activity.downloadLayout.getChildAt(1)).getChildAt(3)).setText(((StorageDeviceInfo) sdCards.get(selectedCardIndex)).formatAvailableSize
                + "/" + ((StorageDeviceInfo) sdCards.get(selectedCardIndex)).formatTotalSize);
    }

}

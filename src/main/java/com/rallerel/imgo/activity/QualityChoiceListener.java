/*
 * Positive-button handler of the download quality dialog: it saves the index held by the shared
 * SingleChoiceListener and writes the matching name into child 3 of the RelativeLayout at index 2
 * of downloadLayout.
 */
package com.rallerel.imgo.activity;

import android.content.DialogInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerel.imgo.util.PrefUtil;

/**
 * 保存清晰度选择监听
 * 
 */
class QualityChoiceListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    final SingleChoiceListener choiceListener;
    final String[] qualities;

    QualityChoiceListener(SettingActivity activity, SingleChoiceListener choiceListener, String[] qualities) {
        this.activity = activity;
        this.choiceListener = choiceListener;
        this.qualities = qualities;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index is 0 when nothing was tapped and it was not preset, so confirming straight
        // away picks qualities[0].
        int selectedQualityIndex = choiceListener.getSelectedIndex();
        PrefUtil.putInt("qualitysetting_download", selectedQualityIndex);
        ((TextView) ((RelativeLayout) activity.downloadLayout.getChildAt(2)).getChildAt(3)).setText(qualities[selectedQualityIndex]);
    }

}

/*
 * Right-button handler of DownloadCachingFragment's wifi dialog: a click starts SettingActivity
 * from the fragment's activity and then dismisses the dialog it was built with.
 */
package com.rallerel.imgo.fragment;

import android.content.Intent;
import android.view.View;

import com.rallerel.imgo.activity.SettingActivity;
import com.rallerel.imgo.view.CommonAlertDialog;

class OpenSettingsListener implements android.view.View.OnClickListener {
    final DownloadCachingFragment fragment;
    final CommonAlertDialog dialog;

    OpenSettingsListener(DownloadCachingFragment fragment, CommonAlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), SettingActivity.class));
        dialog.dismiss();
    }
}

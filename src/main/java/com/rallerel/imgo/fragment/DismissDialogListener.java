/*
 * Button handler whose click only dismisses the dialog passed in; DownloadCachingFragment uses it
 * for the left button of its wifi dialog.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

class DismissDialogListener implements android.view.View.OnClickListener{
    final DownloadCachingFragment fragment;
    final CommonAlertDialog dialog;

    DismissDialogListener(DownloadCachingFragment fragment, CommonAlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

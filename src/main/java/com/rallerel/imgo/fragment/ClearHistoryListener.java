/*
 * Opens a confirmation dialog when the clear-history button is tapped. The dialog gets a cancel
 * button and a clear button, and each button's listener receives this listener and the dialog.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.view.CommonAlertDialog;

class ClearHistoryListener implements View.OnClickListener {
    final SearchFragment fragment;

    ClearHistoryListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onClick(View v) {
        CommonAlertDialog alert = new CommonAlertDialog(this.fragment.getActivity());
        alert.setContent(R.string.alert_clear_search_history);
        alert.setLeftButton(R.string.cancel_str, new CancelClearListener(this, alert));
        alert.setRightButton(R.string.clear, new ConfirmClearListener(this, alert));
    }
}

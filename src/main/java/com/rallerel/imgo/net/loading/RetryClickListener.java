/*
 * Forwards each tap on the failure view to LoadingView.refreshListener and does nothing while none
 * is set.
 */
package com.rallerel.imgo.net.loading;

import android.view.View;

/**
 * A tap on the failure view asks the host to load again through its refresh listener.
 */
class RetryClickListener implements View.OnClickListener {
    final LoadingView loadingView;

    RetryClickListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onClick(View v) {
        // The listener is checked on every tap, so one set or cleared later takes effect at once.
        if (loadingView.refreshListener != null) {
            loadingView.refreshListener.onRefresh();
        }
    }
}

/*
 * Click handler that forwards one app entry's name, description and web URL to its owning
 * MoreAppAdapter for download handling.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.ChannelDetailEntity;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.ToastUtils;

class AppDownloadListener implements View.OnClickListener {
    final ChannelDetailEntity.TemplateData app;
    final MoreAppAdapter owner;

    AppDownloadListener(MoreAppAdapter owner, ChannelDetailEntity.TemplateData app) {
        super();
        this.owner = owner;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // Without a connection the click stops here after a long toast, so the adapter's download
        // handling is never reached offline.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showLongToast(R.string.network_disconnected);
            return;
        }
        owner.handleDownloadClick(app.name, app.desc, app.webUrl);
    }
}

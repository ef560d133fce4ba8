/*
 * Button handler for a MoreAppAdapter2 row. If no network is available it shows a toast and stops;
 * otherwise it passes the app's name, description and appLink to startDownload, which runs the
 * remaining checks.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.MoreAppEntity;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.ToastUtils;

class MoreAppClickListener implements View.OnClickListener {

    final MoreAppAdapter2 owner;
    final MoreAppEntity.AppItem app;

    MoreAppClickListener(MoreAppAdapter2 moreAppAdapter2, MoreAppEntity.AppItem item) {
        this.owner = moreAppAdapter2;
        this.app = item;
    }

    @Override
    public void onClick(View v) {
        // 检查网络
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showLongToast(R.string.network_disconnected);
            return;
        }
        owner.startDownload(app.appName, app.appDesc, app.appLink);
    }
}

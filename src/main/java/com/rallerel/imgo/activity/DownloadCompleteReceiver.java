/*
 * Turns a finished download into an install prompt. It reads the download id from the broadcast,
 * asks the system DownloadManager for the URI of the downloaded file, and starts a view intent
 * typed as an Android package archive through the activity.
 */
package com.rallerel.imgo.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 更多应用页在前台时，应用下载完成后打开安装界面
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
    final MoreAppActivity activity;

    DownloadCompleteReceiver(MoreAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is returned when the extra is absent, and no download has that id, so the lookup
        // below then gives null.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri apk = downloader.getUriForDownloadedFile(downloadId);
        // An unknown id or a failed download has no file: nothing to install.
        if (apk == null) {
            return;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(apk, "application/vnd.android.package-archive");
        activity.startActivity(installIntent);
    }
}

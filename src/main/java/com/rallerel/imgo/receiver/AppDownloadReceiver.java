/*
 * Opens the package installer for APK downloads that the app itself queued. When DownloadManager
 * reports a finished download whose id is in ImgoApplication's id set, the id is removed and the
 * downloaded file's URI is opened as an Android package.
 */
package com.rallerel.imgo.receiver;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.rallerel.imgo.global.ImgoApplication;

public class AppDownloadReceiver extends BroadcastReceiver{

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		if (ImgoApplication.getDownloadIds().contains(downloadId)) {
			// Removing the id means a repeated broadcast for the same download is ignored.
			ImgoApplication.getDownloadIds().remove(downloadId);
		} else {
			return;
		}
		DownloadManager downResolver = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Uri apkUri = downResolver.getUriForDownloadedFile(downloadId);
			if (apkUri == null) {
				return;
			}
			installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			// This flag is required because the activity is started from a receiver's context
			// rather than from an activity.
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(installIntent);
		}

	}

}

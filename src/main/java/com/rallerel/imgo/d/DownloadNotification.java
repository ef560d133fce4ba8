/*
 * Builds and updates one status-bar notification, identified by notificationId, for download
 * progress or a short message. showProgress or showMessage creates the Notification, using
 * Notification.Builder from Honeycomb on and the old constructor before. show posts it,
 * updateProgress rebuilds the custom RemoteViews and reposts, and cancel removes it. show and
 * updateProgress both use the stored notification, so one of the building methods must run first.
 */
package com.rallerel.imgo.d;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.StorageManager;

import java.text.DecimalFormat;

@SuppressLint("NewApi")
public class DownloadNotification {
	Notification notification;
	RemoteViews remoteViews = null; // 视图
	Context context;
	NotificationManager notificationManager;
	int notificationId;
	PendingIntent pendingIntent;

	public DownloadNotification(Context context, PendingIntent pendingIntent,
			int notificationId) {
		this.context = context;
		this.notificationId = notificationId;
		this.pendingIntent = pendingIntent;
		// 获取系统服务
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Appends a one-decimal percentage to the formatted total: 50 of 200 gives formatSize(200)
	 * followed by (进度25.0%).
	 */
	public static String formatProgressText(int totalLen, int downloadLen) {
		DecimalFormat df = new DecimalFormat("0.0");
		float percent = computePercent(totalLen, downloadLen);
		return StorageManager.formatSize(totalLen) + "(进度" + df.format(percent) + "%)";
	}

	/**
	 * The float cast keeps the fraction before scaling: 50 of 200 gives 0.25 * 100 = 25.0, where
	 * integer division would give 0.
	 */
	public static float computePercent(int totalLen, int downloadLen) {
		return (float) downloadLen / totalLen * 100;
	}

	public void show() {
		notificationManager.notify(notificationId, notification);
	}

	// 创建一个notification
	public void showProgress(int iconId, String showText, int totalLen,
			int downloadLen, int layoutId) {
		// Title and text stay empty here; the RemoteViews layout attached below supplies what is
		// shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Notification.Builder builder = new Notification.Builder(context)
					.setContentTitle("").setContentText("")
					.setSmallIcon(iconId).setWhen(System.currentTimeMillis());

			// build() exists from Jelly Bean on; earlier Builder versions only offer
			// getNotification().
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				notification = builder.build();
			} else {
				notification = builder.getNotification();
			}

		} else {
			notification = new Notification(R.drawable.ic_launcher, showText, System.currentTimeMillis());
		}

		// The ongoing flag keeps the progress entry from being swiped away; plain assignment
		// replaces any flags the builder set.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.contentIntent = pendingIntent;

		// Views are built only while none exist yet; updateProgress always rebuilds them.
		if (remoteViews == null) {
			remoteViews = new RemoteViews(context.getPackageName(), layoutId);

			// 设置图标、标题和进度条
			remoteViews.setImageViewResource(R.id.image, R.drawable.ic_launcher);
			remoteViews.setTextViewText(R.id.tvTitle, showText);// 视频标题
			remoteViews.setTextViewText(R.id.tvTips,
					context.getString(R.string.download_caching));
			remoteViews.setTextViewText(R.id.tvPercent,
					formatProgressText(totalLen, downloadLen));
			// The bar has a maximum of 100 and gets the truncated percent, so 33.3% draws as 33.
			remoteViews
					.setProgressBar(R.id.downloadProgress, 100, (int) (computePercent(totalLen, downloadLen)), false);

			notification.contentView = remoteViews;
		}
	}

	public void updateProgress(String showText, int totalLen, int downloadLen,
			int layoutId) {
		// A fresh RemoteViews is built on each call, and reposting under the same id replaces the
		// existing notification.
		remoteViews = new RemoteViews(context.getPackageName(), layoutId);

		// 设置图标、标题和进度条
		remoteViews.setImageViewResource(R.id.image, R.drawable.ic_launcher);
		remoteViews.setTextViewText(R.id.tvTitle, showText);// 视频标题
		remoteViews.setTextViewText(R.id.tvTips,
				context.getString(R.string.download_caching));
		remoteViews.setTextViewText(R.id.tvPercent,
				formatProgressText(totalLen, downloadLen));
		remoteViews
				.setProgressBar(R.id.downloadProgress, 100, (int) (computePercent(totalLen, downloadLen)), false);

		notification.contentView = remoteViews;

		notificationManager.notify(notificationId, notification);
	}

	/**
	 * Builds the message notification without posting it; show must be called afterwards.
	 */
	public void showMessage(String title, String msg) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Notification.Builder builder = new Notification.Builder(context)
					.setContentTitle(title).setContentText(msg)
					.setSmallIcon(R.drawable.ic_launcher)
					.setWhen(System.currentTimeMillis());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				notification = builder.build();
			} else {
				notification = builder.getNotification();
			}
		} else {
			notification = new Notification(R.drawable.ic_launcher, title,
					System.currentTimeMillis());
		}
		// Auto-cancel removes the message once tapped, and only-alert-once keeps reposts from
		// alerting again.
		notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = pendingIntent;

		// Before Honeycomb the Builder is not used, so title, text and intent are set through
		// setLatestEventInfo.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			notification.setLatestEventInfo(context, title, msg, pendingIntent);
		}
	}

	/**
	 * cancel the notification
	 */
	public void cancel() {
		notificationManager.cancel(notificationId);
	}
}

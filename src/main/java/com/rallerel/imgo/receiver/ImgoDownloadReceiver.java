/*
 * Reacts to the app's own download broadcasts. UPDATE forwards the name and sizes to the shared
 * progress notification in ImgoApplication. COMPLETE clears notification 100 and posts a separate
 * success notification that opens NotificationTempActivity with the video's name, path and id.
 * PAUSE cancels the shared notification.
 */
package com.rallerel.imgo.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.activity.NotificationTempActivity;
import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.d.DownloadNotification;

public class ImgoDownloadReceiver extends BroadcastReceiver{
	public static final String TAG = ImgoDownloadReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.rallerel.imgo.download.action.UPDATE")) {
			String videoName = intent.getStringExtra("video_name");
			// Missing size extras default to 0, so an update without sizes passes 0 and 0.
			int totalSize = intent.getIntExtra("total_size", 0);
			int completeSize = intent.getIntExtra("complete_size", 0);
			
			ImgoApplication.downloadNotification.updateProgress(videoName, totalSize, completeSize, R.layout.notification);
		}else if (intent.getAction().equals("com.rallerel.imgo.download.action.COMPLETE")) {
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(100);
			
			String videoName = intent.getStringExtra("video_name");
			Intent i = new Intent(context, NotificationTempActivity.class);
			i.putExtra("notification_type", 3);
			i.putExtra("video_name", intent.getStringExtra("video_name"));
			i.putExtra("video_path", intent.getStringExtra("video_path"));
			i.putExtra("video_id", intent.getIntExtra("video_id", 0));

            // A random request code gives each completion its own PendingIntent, so
            // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier video's
            // notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)(Math.random() * 10000), i, PendingIntent.FLAG_UPDATE_CURRENT);
            // The random id likewise lets several completion notifications stand side by side
            // instead of replacing one another.
            DownloadNotification downloadNotification = new DownloadNotification(context, pendingIntent, (int)(Math.random() * 10000));
            downloadNotification.showMessage(videoName, context.getResources().getString(R.string.download_success));
            downloadNotification.show();
		}else if (intent.getAction().equals("com.rallerel.imgo.download.action.PAUSE")) {
			ImgoApplication.downloadNotification.cancel();
		}
	}
}

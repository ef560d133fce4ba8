/*
 * Handles Baidu push intents directly. A MESSAGE action carries a JSON payload, which is parsed
 * into PushMes and shown as a notification that opens NotificationTempActivity. RECEIVE and
 * notification CLICK actions are only logged. The receiving Context is kept in a field so the
 * notification helper can use it.
 */
package com.rallerel.imgo.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.activity.NotificationTempActivity;
import com.rallerel.imgo.net.entity.PushMes;
import com.rallerel.imgo.d.DownloadNotification;
import com.rallerel.imgo.util.Logger;

public class ImgoPushMessageReceiver extends BroadcastReceiver {
	public static final String TAG = ImgoPushMessageReceiver.class.getSimpleName();
	
	/**
	 * Overwritten at the start of every onReceive, before showPushNotification runs, so it refers
	 * to the current broadcast's context.
	 */
	private Context context;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Logger.info(TAG, ">>> Receive intent: \r\n" + intent);

		if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
			String message = intent.getExtras().getString("message_string");
			Logger.debug(TAG, "onMessage: " + message);
			String msgExtra = intent.getStringExtra("extra_extra_custom_content");
			Logger.info(TAG, "EXTRA_EXTRA = " + msgExtra);
			
			showPushNotification(message);
			
		} else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
			// 接收系统通知
			String method = intent.getStringExtra("method");
			int errorCode = intent.getIntExtra("error_msg", 0);
			String content = "";
			if (intent.getByteArrayExtra("content") != null) {
				// The byte payload is decoded with the platform default charset; a missing array
				// leaves content empty.
				content = new String(intent.getByteArrayExtra("content"));
			}

			Logger.info(TAG, "onMessage: method : " + method);
			Logger.info(TAG, "onMessage: result : " + errorCode);
			Logger.info(TAG, "onMessage: content : " + content);

		} else if (intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")) {
			Logger.info(TAG, "intent=" + intent.toUri(0));
			String msgExtra = intent.getStringExtra("extra_extra_custom_content");
			Logger.info(TAG, "EXTRA_EXTRA = " + msgExtra);
		}
	}
	
	/**
	 * Any failure, such as a message that does not parse as PushMes JSON, is caught and printed.
	 * No notification appears, and the broadcast still completes.
	 */
	private void showPushNotification(String message) {
		try {
			PushMes pushMes = JSON.parseObject(message, PushMes.class);
			Intent intent = new Intent();
			intent.setClass(context, NotificationTempActivity.class);
			intent.putExtra("id", pushMes.getVideoId());
			intent.putExtra("content", pushMes.getContent());
			intent.putExtra("type", pushMes.getType());
			intent.putExtra("notification_type", 1);//推送消息
            // A random request code and notification id give each push message its own
            // notification and extras, rather than replacing the previous one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)(Math.random() * 10000), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            DownloadNotification downloadNotification = new DownloadNotification(context, pendingIntent, (int)(Math.random() * 10000));
            downloadNotification.showMessage(context.getResources().getString(R.string.app_name), pushMes.getTitle());
            downloadNotification.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

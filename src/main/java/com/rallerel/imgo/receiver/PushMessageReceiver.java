/*
 * Receives Baidu Frontia push callbacks and turns them into app state. Bind and unbind results set
 * the push-enabled flag through PushHelper, pass-through messages become notifications, and tag
 * results drive preferences and a SWITCH broadcast. The HNTV_PushSwitch tag marks push messages as
 * on or off. Version tags starting with "V" are listed so stale ones can be deleted, and the
 * outcome comes back through onDelTags.
 */
package com.rallerel.imgo.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.activity.NotificationTempActivity;
import com.rallerel.imgo.global.AppConstants;
import com.rallerel.imgo.net.entity.PushMes;
import com.rallerel.imgo.d.DownloadNotification;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.PushHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends FrontiaPushMessageReceiver {
	public static final String TAG = PushMessageReceiver.class.getSimpleName();

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		
		String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId
				+ " channelId=" + channelId + " requestId=" + requestId;
		Log.d(TAG,responseString);

		// 绑定成功，记录绑定状态
		if (errorCode == 0) {
			// Only a zero error code counts as success; a failed bind leaves the stored flag as it
			// was.
			PushHelper.setPushEnabled(context, true);
		}
	}
	
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
		Log.d(TAG,responseString);
		
		if (errorCode == 0) {
			PushHelper.setPushEnabled(context, false);
		}
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		String messageString = "透传消息 message=\"" + message + "\" customContentString=" + customContentString;
		Log.d(TAG, messageString);

		showNotification(context, message);
	}

	/**
	 * Same steps as the handler in ImgoPushMessageReceiver: the JSON message becomes a PushMes,
	 * and a random request code and notification id give each message its own notification. Any
	 * parse or build failure is caught, so nothing is shown.
	 */
	private void showNotification(Context context, String message) {
		try {
			PushMes pushMes = JSON.parseObject(message, PushMes.class);
			Intent intent = new Intent();
			intent.setClass(context, NotificationTempActivity.class);
			intent.putExtra("id", pushMes.getVideoId());
			intent.putExtra("content", pushMes.getContent());
			intent.putExtra("type", pushMes.getType());
			intent.putExtra("notification_type", 1);//推送消息
            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)(Math.random() * 10000), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            DownloadNotification downloadNotification = new DownloadNotification(context, pendingIntent, (int)(Math.random() * 10000));
            downloadNotification.showMessage(context.getResources().getString(R.string.app_name), pushMes.getTitle());
            downloadNotification.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\"" + description + "\" customContent="
				+ customContentString;
		Log.d(TAG, notifyString);
		// 自定义内容获取方式，mykey对应通知推送时自定义内容中设置的键
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;

			// A malformed customContentString is caught here, so a click with bad custom content
			// only prints a stack trace.
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
		
		boolean isSwitchOnSuccess = false;
		Intent intent = new Intent("com.rallerel.imgo.push.action.SWITCH");
		if (errorCode == 0) {
			// 标签设置成功
			if (sucessTags.contains("HNTV_PushSwitch")) {
				isSwitchOnSuccess = true;
				// The default of true makes the first successful set turn pushmsg_switch on. The
				// flag is then cleared, so later successful sets leave pushmsg_switch at whatever
				// value it has.
				if (PrefUtil.getBoolean("push_first_set_switch", true)) {
					PrefUtil.putBoolean("pushmsg_switch", true);
				}
				PrefUtil.putBoolean("push_first_set_switch", false);
			}
			// Success for the current version tag clears the push_first_set_version preference.
			if (sucessTags.contains(AppConstants.pushVersionTag)) {
				//标签设置成功后
				PrefUtil.putBoolean("push_first_set_version", false);
			}
		}else {
			// 标签设置失败
			isSwitchOnSuccess = false;
		}
		// The broadcast goes out only when the switch tag is in either list. For example,
		// errorCode 0 with sucessTags ["HNTV_PushSwitch"] sends isSwitchOn true, a failure with
		// failTags ["HNTV_PushSwitch"] sends false, and a call touching only a version tag sends
		// nothing.
		if ((sucessTags != null && sucessTags.contains("HNTV_PushSwitch")) || (failTags!=null&&failTags.contains("HNTV_PushSwitch"))) {
			Log.d(TAG, "isSwitchOn:" + isSwitchOnSuccess);
			intent.putExtra("isSwitchOn", isSwitchOnSuccess);
			context.sendBroadcast(intent);
		}
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
		
		// Here true means the switch tag was deleted, yet it goes out under the same action and
		// isSwitchOn extra as onSetTags. A listener therefore gets true for both a successful set
		// and a successful delete.
		boolean isSwitchOnSuccess = false;
		Intent intent = new Intent("com.rallerel.imgo.push.action.SWITCH");
		if (errorCode == 0) {
			// 标签删除成功
			if (sucessTags.contains("HNTV_PushSwitch")) {
				isSwitchOnSuccess = true;
			}
		}else {
			// 标签删除失败
			isSwitchOnSuccess = false;
		}
		if ((sucessTags != null && sucessTags.contains("HNTV_PushSwitch")) || (failTags!=null&&failTags.contains("HNTV_PushSwitch"))) {
			Log.d(TAG, "isSwitchOn:" + isSwitchOnSuccess);
			intent.putExtra("isSwitchOn", isSwitchOnSuccess);
			context.sendBroadcast(intent);
		}
		
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
		Log.d(TAG, responseString);
		if (errorCode == 0) {
			// A non-zero error code, or a null or empty list, does nothing and leaves
			// push_need_delete_old_version_tag unchanged.
			if (tags != null && tags.size() > 0) {
				//待删除的旧的版本标签List。tag以"V"开头的
				List<String> oldVersionTags = new ArrayList<String>();
				// Example: tags ["V1", "V2", "HNTV_PushSwitch"] with pushVersionTag "V2" collects
				// ["V1"].
				for (String string : tags) {
					// Version tags start with "V". Every one except the current
					// AppConstants.pushVersionTag is collected for deletion.
					if (string.startsWith("V")) {
						if (!string.equals(AppConstants.pushVersionTag)) {
							//不同于当前版本的tag
							oldVersionTags.add(string);
						}
					}
				}
				//有就删除
				if (oldVersionTags.size() > 0) {
					// The outcome arrives in onDelTags. Only tags starting with "V" are requested,
					// so HNTV_PushSwitch is not part of this request.
					PushManager.delTags(context, oldVersionTags);
				}else {
					// This receiver clears the flag only when a listing finds no stale version
					// tags. After a delete request it stays set until a later listing comes back
					// clean.
					PrefUtil.putBoolean("push_need_delete_old_version_tag", false);
				}
			}
		}
	}

}

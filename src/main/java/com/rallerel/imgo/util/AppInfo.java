/*
 * Gives static access to app, device and signed-in user data. Most of it is kept in PrefUtil's
 * settings or read through ImgoApplication's context, so both must be ready before any call. The
 * version name and device id are worked out once and cached for the process, and the session id is
 * fixed when the class loads. The user is stored as fastjson text under "user_info", with the
 * ticket and gender under keys of their own. The class also picks a video source by definition,
 * opens the share dialog, and mutes or restores the music stream volume.
 */
package com.rallerel.imgo.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.net.entity.ChannelListEntity;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.net.entity.VideoUrlInfo;
import com.rallerel.imgo.view.ShareDialog;

import java.util.List;
import java.util.UUID;

/**
 * 应用、设备和登录用户的信息
 */
public class AppInfo {

	/** 两次点击的最短间隔，毫秒 */
	private static final long CLICK_INTERVAL = 500;

	/**
	 * Shared by every caller in the process, so a click on one screen can mark a click on another
	 * screen as fast.
	 */
	private static long lastClickTime;
	private static String versionName;
	/**
	 * Filled by the first getDeviceId and kept for the process.
	 */
	private static String deviceId;
	/**
	 * Gets a new value each time the class loads in a new process.
	 */
	private static final String sessionId = UUID.randomUUID().toString();

	/**
	 * versionCode of the installed package, 0 if it cannot be read.
	 */
	public static int getAppVersion() {
		Context context = ImgoApplication.getAppContext();
		try {
			// Unlike versionName this is not cached, so every call asks the package manager.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * versionName of the installed package, "" if it cannot be read.
	 */
	public static String getVersionName() {
		// Whatever the first lookup yields stays for the process, the fallback included, so a
		// failed lookup is not retried.
		if (versionName == null) {
			Context context = ImgoApplication.getAppContext();
			try {
				versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				versionName = "";
			}
		}
		return versionName;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * ANDROID_ID, or a random id when the system has none; kept in preferences so it stays the same.
	 */
	public static String getDeviceId() {
		if (deviceId == null) {
			// A stored id wins, so the value stays fixed even if ANDROID_ID changes; only a run
			// with nothing stored reads the system.
			deviceId = PrefUtil.getString("device_id");
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = Settings.Secure.getString(ImgoApplication.getAppContext().getContentResolver(),
						Settings.Secure.ANDROID_ID);
				if (TextUtils.isEmpty(deviceId)) {
					// Gives 32 hex characters: a UUID with its four dashes removed.
					deviceId = UUID.randomUUID().toString().replace("-", "");
				}
				// Written only by a run that found no stored id.
				PrefUtil.putString("device_id", deviceId);
			}
		}
		return deviceId;
	}

	public static String getMacAddress() {
		try {
			WifiManager wifiManager = (WifiManager) ImgoApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
			// A null manager or connection info throws, and the catch turns that into "".
			return wifiManager.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 渠道，即 UMENG_CHANNEL
	 */
	public static String getChannel() {
		return PushHelper.getMetaValue(ImgoApplication.getAppContext(), "UMENG_CHANNEL");
	}

	/**
	 * 同一进程内不变
	 */
	public static String getSessionId() {
		return sessionId;
	}

	/**
	 * True the first time this version starts, until MainActivity stores the version.
	 */
	public static boolean isFirstLaunch() {
		// With nothing stored under "appVersion", getString gives null, equals fails and the
		// result is true.
		return !getVersionName().equals(PrefUtil.getString("appVersion"));
	}

	public static boolean isHeartbeatEnabled() {
		// Follows network availability alone; there is no separate switch.
		return NetworkUtil.isNetworkAvailable();
	}

	/**
	 * True when the previous click was less than 500 ms ago; every other click is recorded.
	 */
	public static boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		// For example, clicks at 1000 and 1300 ms: the second returns true and the mark stays at
		// 1000. A third click at 1600 is then allowed and becomes the new mark.
		if (now - lastClickTime < CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	/* ---------------- 用户 ---------------- */

	public static boolean isLoggedIn() {
		// Reads only this flag; the stored user info and ticket are not consulted.
		return PrefUtil.getBoolean("user_login", false);
	}

	/**
	 * "" when no one is logged in.
	 */
	public static String getTicket() {
		return PrefUtil.getString("ticket", "");
	}

	/**
	 * uid of the stored user, "" when there is none.
	 */
	public static String getUserId() {
		UserData.UserInfo info = getUserInfo();
		// Gives "" both when no user is stored and when the stored user has no uid.
		return info == null || info.uid == null ? "" : info.uid;
	}

	public static UserData.UserInfo getUserInfo() {
		String json = PrefUtil.getString("user_info");
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			// Unparseable JSON gives null, the same result as no stored user.
			return JSON.parseObject(json, UserData.UserInfo.class);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Stores the user, its gender also under "gender" where EditInfoActivity starts from; a ticket
	 * that comes with it replaces the stored one.
	 */
	public static void setUserInfo(UserData.UserInfo info) {
		if (info == null) {
			return;
		}
		PrefUtil.putString("user_info", JSON.toJSONString(info));
		PrefUtil.putInt("gender", info.gender);
		// An empty ticket leaves the stored one in place, so an update without a ticket keeps the
		// current one.
		if (!TextUtils.isEmpty(info.ticket)) {
			PrefUtil.putString("ticket", info.ticket);
		}
	}

	public static void saveAvatar(String avatar) {
		UserData.UserInfo info = getUserInfo();
		// With no stored user nothing is written, and the avatar is dropped.
		if (info != null) {
			info.avatar = avatar;
			PrefUtil.putString("user_info", JSON.toJSONString(info));
		}
	}

	public static void clearUserInfo() {
		// The values are emptied, not removed, and "user_login" is left as it is; getUserInfo
		// reads the empty text as no user.
		PrefUtil.putString("user_info", "");
		PrefUtil.putString("ticket", "");
	}

	/**
	 * 我的页面入口：0 播放记录、1 收藏、2 评论、3 观影券
	 */
	public static String getMyRelatedUrl(int index) {
		// For example, index 1 gives baseUrl + "/my/related?type=1&ticket=" followed by the stored
		// ticket.
		return AppConfig.baseUrl + "/my/related?type=" + index + "&ticket=" + getTicket();
	}

	/* ---------------- 频道、清晰度 ---------------- */

	public static ChannelListEntity.ChannelData getSavedChannelData() {
		String json = PrefUtil.getString("channel_data");
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		// Parsed with ChannelData.fromString from the text that saveChannelData wrote with
		// toString.
		return ChannelListEntity.ChannelData.fromString(json);
	}

	public static void saveChannelData(ChannelListEntity.ChannelData data) {
		if (data != null) {
			PrefUtil.putString("channel_data", data.toString());
		}
	}

	/**
	 * 设置里的清晰度，未设置为 1
	 */
	public static int getDefinitionSetting() {
		return PrefUtil.getInt("qualitysetting_download", 1);
	}

	/**
	 * The first source of that definition, else the first source; null for an empty list.
	 */
	public static VideoUrlInfo selectVideoUrl(int definition, List<VideoUrlInfo> urlInfos) {
		if (urlInfos == null || urlInfos.isEmpty()) {
			return null;
		}
		for (VideoUrlInfo info : urlInfos) {
			// For example, definition 2 over sources 1, 2, 2 returns the first 2; over sources 1,
			// 3 it falls back to the 1.
			if (info != null && info.definition == definition) {
				return info;
			}
		}
		return urlInfos.get(0);
	}

	/* ---------------- 分享、音量 ---------------- */

	public static void share(Activity activity, String title, String url, String imageUrl) {
		ShareDialog dialog = new ShareDialog(activity);
		dialog.setShareContent(title, url, imageUrl);
		dialog.show();
	}

	private static AudioManager audioManager() {
		return (AudioManager) ImgoApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
	}

	public static boolean isAdVoiceMuted() {
		// Counts as muted whenever the music stream is at 0, whoever set it there.
		return audioManager().getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
	}

	/**
	 * Silences the music stream and returns the volume it had, for restoreVolume.
	 */
	public static int mute() {
		AudioManager am = audioManager();
		int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Flags 0 show no volume UI and play no sound for the change.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		return volume;
	}

	public static void restoreVolume(int volume) {
		audioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}
}

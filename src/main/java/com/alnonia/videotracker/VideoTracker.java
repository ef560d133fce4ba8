/*
 * Builds one tracker per pair of account ids and hands out one Player per play. The on-demand id
 * is used when the page's data provider also reports a position, and the live id otherwise. Every
 * Player gets the same client id, which is read from the app's private preferences or written
 * there on first use. Players read os, platform and device from the static fields here each time
 * they build a report, so those setters should run before plays start.
 */
package com.alnonia.videotracker;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnonia.videotracker.core.Player;
import com.alnonia.videotracker.e.PlaybackDataProvider;
import com.alnonia.videotracker.e.VodPlaybackDataProvider;
import com.alnonia.videotracker.model.SessionInfo;
import com.alnonia.videotracker.config.TrackerConfig;

import java.util.UUID;

/**
 * 视频播放跟踪器：按账号建立，为每次播放建立一个 Player。系统、平台、设备信息为进程共用。
 */
public class VideoTracker {
	/**
	 * Empty until set, and shared by every tracker and Player in the process, so the last setter
	 * call wins.
	 */
	private static String os = "";
	private static String platform = "";
	private static String device = "";

	private final String vodProfileId;
	private final String liveProfileId;
	private final String clientId;

	private VideoTracker(String vodProfileId, String liveProfileId, String clientId) {
		this.vodProfileId = vodProfileId;
		this.liveProfileId = liveProfileId;
		this.clientId = clientId;
	}

	/**
	 * @param vodProfileId  点播的账号
	 * @param liveProfileId 直播的账号
	 */
	public static VideoTracker create(String vodProfileId, String liveProfileId, Context context) {
		return new VideoTracker(vodProfileId, liveProfileId, clientId(context));
	}

	/**
	 * One id per installation, kept across launches.
	 */
	private static String clientId(Context context) {
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
				"video_tracker", Context.MODE_PRIVATE);
		String id = prefs.getString("client_id", null);
		// On a fresh install a random UUID is stored with apply(), which writes in the background,
		// and it is returned at once; later calls read the same id back.
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("client_id", id).apply();
		}
		return id;
	}

	/**
	 * 开始跟踪一次播放。provider 为点播页面（VodPlaybackDataProvider）时用点播账号，否则用直播账号。
	 *
	 * @return 不在抽样范围内的视频返回null
	 */
	public Player newPlayer(SessionInfo info, PlaybackDataProvider provider) {
		// Videos outside the sample get no Player at all, so callers must check for null before
		// passing on playback events.
		if (!TrackerConfig.isSampled(info.videoId)) {
			return null;
		}
		String profileId = provider instanceof VodPlaybackDataProvider ? vodProfileId : liveProfileId;
		return new Player(profileId, clientId, info, provider);
	}

	/**
	 * 平台，例如"android"
	 */
	public static void setPlatform(String platformName) {
		platform = platformName;
	}

	/**
	 * 设备
	 */
	public static void setDevice(String deviceName) {
		device = deviceName;
	}

	/**
	 * 操作系统
	 */
	public static void setOs(String osName) {
		os = osName;
	}

	public static String getOs() {
		return os;
	}

	public static String getPlatform() {
		return platform;
	}

	public static String getDevice() {
		return device;
	}
}

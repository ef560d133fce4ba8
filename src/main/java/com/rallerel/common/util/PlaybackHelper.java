/*
 * Process-wide static state for players: the decode type, flags, the application context and a
 * weak reference to the screen from the latest init. Break points are JSON strings in one private
 * SharedPreferences file, keyed by video id. saveBreakPoint, getBreakPoint and clearBreakPoint do
 * nothing until init has set appContext. parseProgress builds on getBreakPoint. onPhoneCall walks
 * the view tree of the screen init last received.
 */
package com.rallerel.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.rallerel.common.model.BreakPoint;
import com.rallerel.common.widget.ImgoPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Settings shared by every player in the process, and the store of break points (one per video
 * id, kept in shared preferences).
 */
public class PlaybackHelper {
	private static final String PREFS_NAME = "player_break_points";

	/**
	 * 1 plays through ArcVideoView, anything else through VideoView.
	 */
	private static int playerType = 0;
	private static boolean localMode = false;
	private static boolean breakPointEnabled = false;
	private static Context appContext;
	/**
	 * Held weakly so a finished screen can be collected; each init call replaces it, so only the
	 * latest player's screen is paused.
	 */
	private static WeakReference<Context> screenRef;

	/**
	 * Called by each player as it is created; the screen it lives in is the one a phone call
	 * pauses.
	 */
	public static void init(Context context) {
		// The application context outlives any screen, so the preferences can still be reached
		// after the screen that called init is gone.
		appContext = context.getApplicationContext();
		screenRef = new WeakReference<Context>(context);
	}

	/**
	 * @param mode 0 with hardware decoding (the system player), 1 for the software engine
	 */
	public static void setDecodeMode(int mode) {
		playerType = mode;
	}

	public static int getPlayerType() {
		return playerType;
	}

	/**
	 * Set by the offline screen, cleared by the online ones.
	 */
	public static void setLocalMode(boolean local) {
		localMode = local;
	}

	public static void setLogEnabled(boolean enabled) {
		// This flips a static flag on DebugLog, so it affects every caller that logs through it.
		DebugLog.enabled = enabled;
	}

	public static void setBreakPointEnabled(boolean enabled) {
		breakPointEnabled = enabled;
	}

	public static boolean isBreakPointEnabled() {
		return breakPointEnabled;
	}

	/**
	 * Pauses every playing player of the screen given to init.
	 */
	public static void onPhoneCall() {
		// Nothing happens if init was never called, if the screen was collected, or if the context
		// given was not an Activity.
		Context context = screenRef == null ? null : screenRef.get();
		if (context instanceof Activity) {
			pausePlayers(((Activity) context).getWindow().getDecorView());
		}
	}

	/**
	 * This is a depth-first walk from the decor view. It stops at an ImgoPlayer, so views inside a
	 * player are not visited.
	 */
	private static void pausePlayers(View view) {
		if (view instanceof ImgoPlayer) {
			ImgoPlayer player = (ImgoPlayer) view;
			if (player.isPlaying()) {
				player.pause();
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				pausePlayers(group.getChildAt(i));
			}
		}
	}

	/**
	 * Keeps the position a video stopped at. Nothing is kept without a video id.
	 */
	public static void saveBreakPoint(String videoId, String path, int position, int duration) {
		// Blank or whitespace-only ids are skipped. A second save under the same id overwrites the
		// first, because the id is the preference key.
		if (videoId == null || videoId.trim().equals("") || appContext == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			// A null path is stored as an empty string, so the key always exists and reads back as
			// empty.
			json.put("path", path == null ? "" : path);
			json.put("position", position);
			json.put("duration", duration);
			// apply() writes to disk in the background, but the in-memory preferences change at
			// once, so a getBreakPoint right after sees the new value.
			prefs().edit().putString(videoId, json.toString()).apply();
			DebugLog.debug("PlaybackHelper", "break point " + videoId + ": " + position + "/" + duration);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the saved break point, or null when the video has none
	 */
	public static BreakPoint getBreakPoint(String videoId) {
		// Unlike saveBreakPoint, a blank id is not rejected here; it is simply looked up as given.
		if (videoId == null || appContext == null) {
			return null;
		}
		String saved = prefs().getString(videoId, null);
		if (saved == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(saved);
			// optString and optInt give an empty string and 0 for missing fields. Text that is not
			// valid JSON falls into the catch and yields null.
			return new BreakPoint(videoId, json.optString("path"), json.optInt("position"),
					json.optInt("duration"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void clearBreakPoint(BreakPoint breakPoint) {
		if (breakPoint != null && appContext != null) {
			prefs().edit().remove(breakPoint.getVideoId()).apply();
		}
	}

	/**
	 * How far into the video its break point lies, as a fraction (0-1); 0 without one.
	 */
	public static float parseProgress(String videoId) {
		BreakPoint breakPoint = getBreakPoint(videoId);
		// The duration check prevents division by zero. For example, position 30000 with duration
		// 120000 gives 0.25. Nothing clamps the result, so a position past the duration gives more
		// than 1.
		if (breakPoint == null || breakPoint.getDuration() <= 0) {
			return 0f;
		}
		return (float) breakPoint.getPosition() / breakPoint.getDuration();
	}

	/**
	 * Milliseconds as "mm:ss", or "h:mm:ss" from one hour: 65000 gives "01:05", 3725000 gives
	 * "1:02:05".
	 */
	public static String formatTime(int millis) {
		// Negative input gives "00:00". Tracing 3725000: 3725 s, 3725/3600 = 1 hour, 3725/60 = 62
		// and 62 % 60 = 2 minutes, 3725 % 60 = 5 seconds. Hours never wrap into days.
		int totalSeconds = millis < 0 ? 0 : millis / 1000;
		int hours = totalSeconds / 3600;
		int minutes = totalSeconds / 60 % 60;
		int seconds = totalSeconds % 60;
		if (hours > 0) {
			// Locale.US keeps the digits ASCII whatever the device language.
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	private static SharedPreferences prefs() {
		return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}

/*
 * Tracks one play. setState swaps the state handler, whose begin and end hooks add to the shared
 * PlaybackStats. beginPreparing, endPreparing and endPlay bracket the play and send the start and
 * end reports. Each report is a URL query built from the session info, the tracker's static device
 * fields, the provider's live figures and the stats, and it goes out on its own background thread.
 * After endPlay, the ended flag makes every public entry point do nothing.
 */
package com.alnonia.videotracker.core;

import com.alnonia.videotracker.c.MediaInfo;
import com.alnonia.videotracker.config.TrackerConfig;
import com.alnonia.videotracker.e.PlaybackDataProvider;
import com.alnonia.videotracker.e.VodPlaybackDataProvider;
import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.model.SessionInfo;
import com.alnonia.videotracker.util.TrackerLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;

/**
 * 一次播放的跟踪：按播放页面报来的状态切换状态处理器，累计播放数据，并向采集服务器上报。
 * 上报在准备完成时（start）、播放中每个上报间隔（heartbeat）、每个事件结束时（event）
 * 和播放结束时（end）发送。
 */
public class Player {
	final String profileId;
	final String clientId;
	final String sessionId;
	final SessionInfo metadata;
	final PlaybackDataProvider provider;
	/**
	 * Always one of the literal state names, so the states may compare it with ==.
	 */
	String currentState = "initialized";
	private PlayerState handler = null;
	private final PlaybackStats stats = new PlaybackStats();
	private final BufferJudge bufferJudge = new BufferJudge();
	private final HashMap<Integer, Event> events = new HashMap<Integer, Event>();
	private int lastEventId = 0;
	/**
	 * Stays 0 until endPreparing gets a MediaInfo; a value of 0 also selects the default report
	 * interval.
	 */
	private int videoDurationSeconds = 0;
	/**
	 * Stays 0 when beginPreparing was never called, and prepareMillis is then left at 0.
	 */
	private long preparingSince = 0;
	private long lastReportMillis;
	private boolean visible = true;
	private boolean ended = false;

	public Player(String profileId, String clientId, SessionInfo metadata, PlaybackDataProvider provider) {
		this.profileId = profileId;
		this.clientId = clientId;
		this.metadata = metadata;
		this.provider = provider;
		this.sessionId = UUID.randomUUID().toString();
		// Starting the clock here makes the first heartbeat wait a full interval from creation.
		this.lastReportMillis = System.currentTimeMillis();
	}

	public String getSessionId() {
		return sessionId;
	}

	public void beginPreparing() {
		preparingSince = System.currentTimeMillis();
		setState("preparing");
	}

	/**
	 * Sends the start report; a prepared video then counts as playing, a failed one ends in
	 * error_end.
	 */
	public void endPreparing(boolean success, MediaInfo mediaInfo) {
		if (ended) {
			return;
		}
		if (mediaInfo != null) {
			videoDurationSeconds = mediaInfo.durationSeconds;
		}
		if (preparingSince != 0) {
			// If preparing began at 1000 ms and this runs at 3500 ms, prepareMillis is 2500.
			stats.prepareMillis = (int) (System.currentTimeMillis() - preparingSince);
		}
		// Sent before the state changes, so the start report carries the preparing state together
		// with the prepare time.
		sendReport("start");
		setState(success ? "playing" : "error_end");
	}

	/**
	 * Moves to the named state (preparing, playing, buffering, seeking, paused, stopped); the same
	 * state again, or any state after endPlay, is ignored.
	 */
	public synchronized void setState(String state) {
		if (ended || state == null || state.equals(currentState)) {
			return;
		}
		TrackerLog.info("State", currentState + " -> " + state);
		if (handler != null) {
			// The old handler ends before the new one begins, and it is given the name of the
			// state being entered.
			handler.endHandle(state);
		}
		PlayerState next = PlayerState.createHandler(this, state);
		next.beginHandle(state);
		handler = next;
		currentState = state;
	}

	/**
	 * While the screen is hidden no progress reports go out.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Stops the play and sends the end report; later calls do nothing.
	 */
	public void endPlay() {
		if (ended) {
			return;
		}
		// Leaving the current state first lets its handler fold its last figures, such as the
		// partial second of play, into the stats that the end report reads. ended is set only
		// afterwards, because setState ignores calls once it is true.
		setState("stopped");
		sendReport("end");
		ended = true;
	}

	/**
	 * Reports a user action during the play (e.g. a favourite) as an event of no length.
	 */
	public void report(String action) {
		if (ended) {
			return;
		}
		// The event is opened and closed at once, so its length is about 0 and its label is the
		// video id.
		endEvent(beginEvent("action", action, metadata.videoId, 0));
	}

	PlaybackStats getStats() {
		return stats;
	}

	/**
	 * Opens an event, e.g. a seek, and returns its id for endEvent.
	 */
	synchronized int beginEvent(String name, String action, String label, int value) {
		lastEventId += 1;
		Event event = new Event();
		event.name = name;
		event.action = action;
		event.label = label;
		event.value = value;
		event.startMillis = System.currentTimeMillis();
		events.put(lastEventId, event);
		return lastEventId;
	}

	/**
	 * Closes the event and reports it with its length.
	 */
	synchronized void endEvent(int eventId) {
		Event event = events.remove(eventId);
		// An unknown or already-closed id sends nothing, so closing the same event twice reports
		// it only once.
		if (event == null) {
			return;
		}
		double seconds = (System.currentTimeMillis() - event.startMillis) / 1000.0;
		// An event report carries all the usual fields plus the event's own, but unlike sendReport
		// it leaves the report clock and the buffer segments unchanged.
		StringBuilder query = buildQuery("event");
		param(query, "en", event.name);
		param(query, "ea", event.action);
		param(query, "el", event.label);
		param(query, "evv", String.valueOf(event.value));
		param(query, "ed", format(seconds));
		send(query);
	}

	/**
	 * The interval follows the video length (IntervalTable); a live stream, with no length, uses
	 * the default interval.
	 */
	boolean isReportDue() {
		double interval = videoDurationSeconds > 0
				? TrackerConfig.getIntervalSeconds(videoDurationSeconds)
				: TrackerConfig.getDefaultInterval();
		// With a 10 s interval and a last report 9.5 s ago, no report is due yet. While the screen
		// is hidden a report is never due, though play time keeps adding up.
		return visible && System.currentTimeMillis() - lastReportMillis >= interval * 1000;
	}

	synchronized void sendReport(String type) {
		send(buildQuery(type));
		// Resetting the clock and opening a new segment after each report makes the next heartbeat
		// and the next buffer segment both cover the period from this point.
		lastReportMillis = System.currentTimeMillis();
		stats.nextSegment();
	}

	private void send(StringBuilder query) {
		// A fresh PlaybackInfo is made per report because ReportTask writes the URL and the sent
		// flag into it.
		PlaybackInfo info = new PlaybackInfo();
		info.sessionInfo = metadata;
		// Sent off the caller's thread, which may be the main one.
		Thread thread = new Thread(new ReportTask(info, query.toString()), "VideoTracker-report");
		thread.setDaemon(true);
		thread.start();
	}

	private StringBuilder buildQuery(String type) {
		// The open buffer counts only while the player is buffering; the judge sees the last
		// getMinBufferCount segments.
		double presentBuffer = currentState == "buffering" ? stats.presentBufferSeconds : 0;
		boolean healthy = bufferJudge.isHealthy(
				stats.recentSegments(TrackerConfig.getMinBufferCount()), presentBuffer);
		StringBuilder query = new StringBuilder();
		param(query, "pid", profileId);
		param(query, "cid", clientId);
		param(query, "sid", sessionId);
		param(query, "v", TrackerConfig.version);
		param(query, "ev", type);
		param(query, "st", currentState);
		param(query, "vid", metadata.videoId);
		param(query, "vn", metadata.eventLabel);
		param(query, "an", metadata.albumName);
		param(query, "pn", metadata.programName);
		param(query, "sp", metadata.sellingPoint);
		param(query, "vu", metadata.videoUrl);
		param(query, "cdn", metadata.cdn);
		param(query, "vt", metadata.videoTag);
		param(query, "ply", metadata.playerId);
		param(query, "plv", metadata.playerVersion);
		param(query, "net", metadata.networkType);
		param(query, "os", VideoTracker.getOs());
		param(query, "pf", VideoTracker.getPlatform());
		param(query, "dev", VideoTracker.getDevice());
		param(query, "tz", String.valueOf(TimeZoneUtil.getTimezoneOffsetHours()));
		param(query, "dur", String.valueOf(videoDurationSeconds));
		// Only on-demand providers have a position, so live reports carry no pos parameter.
		if (provider instanceof VodPlaybackDataProvider) {
			param(query, "pos", format(((VodPlaybackDataProvider) provider).getPosition()));
		}
		param(query, "br", format(provider.getBitrate()));
		param(query, "fps", format(provider.getFrameRate()));
		param(query, "prt", String.valueOf(stats.prepareMillis));
		param(query, "lt", String.valueOf(stats.loadingMillis));
		param(query, "bc", String.valueOf(stats.bufferCount));
		param(query, "bt", format(stats.bufferSeconds));
		param(query, "bh", healthy ? "1" : "0");
		param(query, "pt", format(stats.playSeconds));
		param(query, "pc", String.valueOf(stats.pauseCount));
		param(query, "pst", format(stats.pausedSeconds));
		param(query, "ts", String.valueOf(System.currentTimeMillis()));
		return query;
	}

	private static String format(double seconds) {
		// Rounds to tenths, half up: 7.25 becomes 72.5, rounds to 73, and gives 7.3.
		return String.valueOf(Math.round(seconds * 10) / 10.0);
	}

	private static void param(StringBuilder query, String name, String value) {
		// A separator goes only between pairs, and a null value leaves the name with an empty
		// value, as in "vn=&an=x". Values are URL-encoded as UTF-8, so "a b" becomes "a+b".
		if (query.length() > 0) {
			query.append('&');
		}
		query.append(name).append('=');
		if (value != null) {
			try {
				query.append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				query.append(value);
			}
		}
	}

	/**
	 * An open event; see beginEvent.
	 */
	static class Event {
		String name;
		String action;
		String label;
		int value;
		long startMillis;
	}
}

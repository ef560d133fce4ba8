/*
 * Keeps one play session: a random UUID as the session id, a Data object the caller fills through
 * setters, and an optional position provider. Each report call copies every Data field, the event
 * name and the session id into a new parameter map and sends it to /play. Later Data changes
 * therefore affect only later events. create gives a new session for on-demand play, while
 * getInstance keeps one shared live session and replaces it only when asked.
 */
package com.rallerel.mpdt.report;

import android.content.Context;

import com.rallerel.mpdt.provider.PlayPositionProvider;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 一次播放的统计会话。调用方先填好 {@link #getData()}，再按播放进程上报事件：
 * md（打开播放页）、load（开始加载播放地址）、play、pause、resume、buffer_start、buffer_end、
 * drag_start、drag_end、stop。同一会话的事件带同一个会话号 suid。
 */
public class PlayTracker {
	/** getInstance 交出的会话 */
	private static PlayTracker current;

	/**
	 * Fixed for the tracker's whole life, so every event of a session carries the same value.
	 */
	private final String sessionId = UUID.randomUUID().toString();
	private final PlayPositionProvider positionProvider;
	private final Data data = new Data();

	private PlayTracker(PlayPositionProvider positionProvider) {
		this.positionProvider = positionProvider;
	}

	/**
	 * 点播用：新建一个会话，事件带上 provider 给出的播放位置。
	 */
	public static PlayTracker create(Context context, PlayPositionProvider provider) {
		// Sets up the reporter so this session's events carry the device id and version.
		MpdtReporter.init(context);
		return new PlayTracker(provider);
	}

	/**
	 * 直播用：没有播放位置。
	 *
	 * @param newSession true 时开始新会话；false 时沿用上次交出的会话，没有时才新建
	 */
	public static synchronized PlayTracker getInstance(Context context, boolean newSession) {
		MpdtReporter.init(context);
		if (newSession || current == null) {
			// Live sessions have no position provider, so their events carry no pos.
			current = new PlayTracker(null);
		}
		return current;
	}

	public Data getData() {
		return data;
	}

	/**
	 * @param event 事件名，见类说明
	 */
	public void report(String event) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("act", event);
		params.put("suid", sessionId);
		params.put("uid", data.uid);
		// Unset int fields are sent as "0", and unset strings as empty values.
		params.put("vid", String.valueOf(data.vid));
		params.put("lid", data.lid);
		params.put("bid", data.bid);
		params.put("pt", String.valueOf(data.pt));
		params.put("tid", data.tid);
		params.put("pver", data.pver);
		params.put("url", data.url);
		params.put("purl", data.purl);
		params.put("def", String.valueOf(data.def));
		params.put("ap", String.valueOf(data.ap));
		if (positionProvider != null) {
			// The provider is asked when the event is sent, so pos is the position at that moment.
			params.put("pos", String.valueOf(positionProvider.getCurrentPlayTime()));
		}
		MpdtReporter.send("/play", params);
	}

	/**
	 * 会话的各项信息，随每个事件一起上报。
	 */
	public static class Data {
		/**
		 * The fields are package-private so report can read them; code outside the package writes
		 * them only through the setters.
		 */
		String uid;
		int vid;
		String lid;
		String bid;
		int pt;
		String tid;
		String pver;
		String url;
		String purl;
		int def;
		int ap;

		/** 用户号 */
		public void setUid(String uid) {
			this.uid = uid;
		}

		/** 点播视频号 */
		public void setVid(int vid) {
			this.vid = vid;
		}

		/** 直播号或直播名，点播为 "-" */
		public void setLid(String lid) {
			this.lid = lid;
		}

		/** 业务版本 */
		public void setBid(String bid) {
			this.bid = bid;
		}

		/** 播放类型：0 点播，1 直播，4 演唱会直播 */
		public void setPt(int pt) {
			this.pt = pt;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		/** 播放器 */
		public void setPver(String pver) {
			this.pver = pver;
		}

		/** 页面地址 */
		public void setUrl(String url) {
			this.url = url;
		}

		/** 播放地址 */
		public void setPurl(String purl) {
			this.purl = purl;
		}

		/** 清晰度 */
		public void setDef(int def) {
			this.def = def;
		}

		/** 广告位置 */
		public void setAp(int ap) {
			this.ap = ap;
		}
	}
}

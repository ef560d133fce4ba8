/*
 * Measures time spent buffering by sampling the clock once a second on a Timer. beginHandle
 * decides whether the time counts as startup loading or as a rebuffer, then starts the timer. Each
 * tick adds the elapsed time to the player's stats, and endHandle adds the last partial tick
 * before cancelling. beginHandle must run first, because onTick reads lastTick.
 */
package com.alnonia.videotracker.core;

import com.alnonia.videotracker.util.TrackerLog;

import java.util.Date;
import java.util.Timer;

/**
 * 
 * 类的职责：播放器缓存状态
 */
class BufferingState extends PlayerState {
	private Timer timer = null;
	private Date lastTick = null;
	private Date now = null;

	private final int periodMs = 1000;
	/**
	 * Static, so the last buffer start is shared by every BufferingState instance.
	 */
	private static Date lastBufferStart = null;
	private boolean loading = false;

	public BufferingState(Player player) {
		super(player);
	}

	final void onTick() {
		now = new Date();

		double delta = now.getTime() - lastTick.getTime();
		lastTick = now;
		// A gap over two periods, such as a clock change or a delayed tick, is replaced by one
		// period, so a 5000 ms jump adds only 1000 ms.
		if (Math.abs(delta) > periodMs * 2) {
			TrackerLog.info("Buffer", "buffer增量重置为" + periodMs);
			delta = periodMs;
		}

		if (loading) {
			PlaybackStats stats = player.getStats();
			stats.loadingMillis += (int) delta;
		}else {
			player.getStats().addBufferTime(delta / 1000.0);
		}
	}

	@Override
	public void beginHandle(String event) {
		super.beginHandle(event);
		lastTick = new Date();
		if (player.currentState == "initialized"
				|| player.currentState == "preparing") {
			TrackerLog.info("Buffer", "将时间加入到loading中");
			loading = true;
		} else {
			TrackerLog.info("Buffer", "开始缓冲处理...");

			PlaybackStats stats = player.getStats();
			// A buffering state re-entered within a second extends the earlier buffer instead of
			// starting a new one.
			if (lastBufferStart == null
					|| lastTick.getTime() - lastBufferStart.getTime() > periodMs) {
				stats.beginBuffer(0);
			}
		}
		
		lastBufferStart = lastTick;
		
		timer = new Timer();
		BufferTimerTask bufferTimerTask = new BufferTimerTask(this);
		timer.schedule(bufferTimerTask, 0, periodMs);		
	}

	@Override
	public void endHandle(String event) {
		super.endHandle(event);
		TrackerLog.info("Buffer", "缓存结束");

		// With ticks at 0, 1000 and 2000 ms and an end at 2500 ms, this adds the final 500 ms.
		onTick();

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}

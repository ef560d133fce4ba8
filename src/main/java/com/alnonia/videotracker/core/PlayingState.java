/*
 * Adds wall-clock play time every second from a daemon Timer and sends a heartbeat report whenever
 * the Player says one is due. Leaving the state takes one last reading so that the partial second
 * is counted.
 */
package com.alnonia.videotracker.core;

import java.util.Date;
import java.util.Timer;

/**
 * 播放状态“播放”：每秒累计播放时长，到上报间隔时发送一次进度上报
 */
class PlayingState extends PlayerState {
	private final int periodMs = 1000;
	private Timer timer = null;
	private Date lastTick = null;

	public PlayingState(Player player) {
		super(player);
	}

	/**
	 * As in BufferingState, a gap over two periods or a backward clock jump counts as one period.
	 */
	final void onTick() {
		Date now = new Date();
		double delta = now.getTime() - lastTick.getTime();
		lastTick = now;
		// Gaps over 2000 ms count as 1000 ms, so a 5000 ms stall adds 1 s, while a 1500 ms gap
		// adds 1.5 s.
		if (Math.abs(delta) > periodMs * 2) {
			delta = periodMs;
		}
		player.getStats().playSeconds += delta / 1000.0;
		if (player.isReportDue()) {
			player.sendReport("heartbeat");
		}
	}

	@Override
	public void beginHandle(String event) {
		super.beginHandle(event);
		lastTick = new Date();
		timer = new Timer(true);
		timer.schedule(new StateTimerTask(this), periodMs, periodMs);
	}

	@Override
	public void endHandle(String event) {
		super.endHandle(event);
		// Counts the partial period since the last tick before the timer stops.
		onTick();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}

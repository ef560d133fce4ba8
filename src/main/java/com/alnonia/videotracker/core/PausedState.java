/*
 * Counts each pause when the player enters the state and, on leaving, adds its wall-clock length
 * to the paused time; for example, 2500 ms adds 2.5 seconds.
 */
package com.alnonia.videotracker.core;

import java.util.Date;

/**
 * 播放状态“暂停”：计入暂停次数和暂停时长
 */
class PausedState extends PlayerState {
	private Date pausedAt = null;

	public PausedState(Player player) {
		super(player);
	}

	@Override
	public void beginHandle(String event) {
		super.beginHandle(event);
		pausedAt = new Date();
		player.getStats().pauseCount += 1;
	}

	@Override
	public void endHandle(String event) {
		super.endHandle(event);
		player.getStats().pausedSeconds += (new Date().getTime() - pausedAt.getTime()) / 1000.0;
	}
}

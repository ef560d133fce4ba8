/*
 * Base handler for one player state: createHandler picks a subclass by state name, and each
 * handler expects beginHandle once, then endHandle once. Misordered or repeated calls are only
 * logged; the flags are still set and execution continues.
 */
package com.alnonia.videotracker.core;

import com.alnonia.videotracker.util.TrackerLog;

class PlayerState {
	protected Player player;

	protected Boolean begun = false;
	protected Boolean ended = false;

	public PlayerState(Player player) {
		this.player = player;
	}

	/**
	 * Both "error_end" and "paused" get PausedState, and any unlisted name gets DefaultState.
	 */
	public static PlayerState createHandler(Player player, String state) {
		if (state == "buffering") {
			return new BufferingState(player);
		} else if (state == "error_end") {
			return new PausedState(player);
		} else if (state == "preparing") {
			return new PreparingState(player);
		} else if (state == "paused") {
			return new PausedState(player);
		} else if (state == "playing") {
			return new PlayingState(player);
		} else if (state == "seeking") {
			return new SeekingState(player);
		} else if (state == "stopped") {
			return new StoppedState(player);
		} else {
			return new DefaultState(player);
		}
	}

	public void beginHandle(String event) {
		if (begun) {
			TrackerLog.error("Error", "BeginHandle can only be called once.");
		}
		begun = true;
	}

	public void endHandle(String event) {
		if (!begun) {
			TrackerLog.error("Error", "EndHandle can only be called after BeginHandle is called.");
		}
		if (ended) {
			TrackerLog.error("Error", "EndHandle can only be called once.");
		}
		ended = true;
	}
}

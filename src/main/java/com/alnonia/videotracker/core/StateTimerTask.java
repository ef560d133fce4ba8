/*
 * Timer task that calls its PlayingState's onTick on the Timer's thread each time it fires.
 */
package com.alnonia.videotracker.core;

import java.util.TimerTask;

class StateTimerTask extends TimerTask {
	final PlayingState owner;

	StateTimerTask(PlayingState owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.onTick();
	}
}

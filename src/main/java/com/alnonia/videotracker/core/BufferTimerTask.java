/*
 * Timer task that calls its BufferingState's onTick on the Timer's own thread each time it fires.
 */
package com.alnonia.videotracker.core;

import java.util.TimerTask;

class BufferTimerTask extends TimerTask {
	final BufferingState owner;

	BufferTimerTask(BufferingState owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.onTick();
	}
}

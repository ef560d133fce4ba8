/*
 * Handler for the stopped state that adds nothing to the base begin and end bookkeeping.
 */
package com.alnonia.videotracker.core;

/**
 * 播放状态“停止”
 */
class StoppedState extends PlayerState {

	public StoppedState(Player player) {
		super(player);
	}

	@Override
	public void beginHandle(String event) {
		super.beginHandle(event);
	}

	@Override
	public void endHandle(String event) {
		super.endHandle(event);
	}
}

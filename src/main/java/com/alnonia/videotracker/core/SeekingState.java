/*
 * Handler for seeking that opens a player event in beginHandle, keeps the int it returns, and
 * passes that int to endEvent in endHandle to close it.
 */
package com.alnonia.videotracker.core;

class SeekingState extends PlayerState {
	private int playbackState;

	public SeekingState(Player player) {
		super(player);
	}

	@Override
	public void beginHandle(String event) {
		playbackState = player.beginEvent("Seeking", "播放状态", player.metadata.eventLabel,
				0);
		super.beginHandle(event);
	}

	@Override
	public void endHandle(String event) {
		player.endEvent(playbackState);
		super.endHandle(event);
	}
}

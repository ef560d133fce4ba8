/*
 * Handler for the preparing state that adds nothing to the base begin and end bookkeeping.
 */
package com.alnonia.videotracker.core;

class PreparingState extends PlayerState {

	public PreparingState(Player player) {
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

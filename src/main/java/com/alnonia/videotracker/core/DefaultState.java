/*
 * Falls back to the base state handler's behaviour and adds no counting of its own.
 */
package com.alnonia.videotracker.core;

/**
 * Handles state names the tracker does not know; only the base class's once-only checks apply.
 */
class DefaultState extends PlayerState {

	public DefaultState(Player player) {
		super(player);
	}
}

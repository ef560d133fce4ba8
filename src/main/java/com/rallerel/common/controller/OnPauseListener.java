/*
 * Lets the page react when playback is about to pause.
 */
package com.rallerel.common.controller;

/**
 * Called just before a playing video is paused.
 */
public interface OnPauseListener {
	void onPause();
}

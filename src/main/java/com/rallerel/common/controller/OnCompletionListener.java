/*
 * Raised by the media engine when playback reaches the end.
 */
package com.rallerel.common.controller;

public interface OnCompletionListener {
	void onCompletion(MediaControl player);
}

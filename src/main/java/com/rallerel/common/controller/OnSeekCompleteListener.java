/*
 * Raised when a seekTo request has finished moving the position.
 */
package com.rallerel.common.controller;

public interface OnSeekCompleteListener {
	void onSeekComplete(MediaControl player);
}

/*
 * Receives the engine's error codes, what and extra, for one failure.
 */
package com.rallerel.common.controller;

/**
 * Returns true when the error has been handled.
 */
public interface OnErrorListener {
	boolean onError(MediaControl player, int what, int extra);
}

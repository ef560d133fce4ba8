/*
 * Raised once the media engine has prepared the source and can play.
 */
package com.rallerel.common.controller;

public interface OnPreparedListener {
	void onPrepared(MediaControl player);
}

/*
 * Receives engine info codes, such as buffering start and end notices.
 */
package com.rallerel.common.controller;

/**
 * what takes the android.media.MediaPlayer MEDIA_INFO_* codes, e.g. 701/702 for buffering start
 * and end.
 */
public interface OnInfoListener {
	boolean onInfo(MediaControl player, int what, int extra);
}

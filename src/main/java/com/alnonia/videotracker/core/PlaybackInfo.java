/*
 * Mutable holder of a report URL, its session and a sent flag that starts false.
 */
package com.alnonia.videotracker.core;

import com.alnonia.videotracker.model.SessionInfo;

public class PlaybackInfo {
	public String url = null;
	public SessionInfo sessionInfo = null;
	public Boolean sent = false;
}

/*
 * Caches the title, watch-time and check-box views of one playlist entry row for PlaylistAdapter.
 */
package com.rallerel.imgo.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class PlaylistDetailHolder {
	public TextView title;
	public TextView watchTime;
	public CheckBox checkBox;

	final PlaylistAdapter owner;

	public PlaylistDetailHolder(PlaylistAdapter playlistAdapter) {
		this.owner = playlistAdapter;
	}
}

/*
 * Caches the title view of one playlist section label row.
 */
package com.rallerel.imgo.adapter;

import android.widget.TextView;

class PlaylistLabelHolder {
	public TextView title;

	final PlaylistAdapter owner;

	PlaylistLabelHolder(PlaylistAdapter playlistAdapter) {
		this.owner = playlistAdapter;
	}
}

/*
 * Caches a channel row's child views for ChannelAdapter so recycled rows skip repeated
 * findViewById lookups; owner links back to the adapter.
 */
package com.rallerel.imgo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ChannelHolder {
	public ImageView icon;
	public ImageView lockIcon;
	public TextView name;
	public LinearLayout container;

	final ChannelAdapter owner;

	ChannelHolder(ChannelAdapter channelAdapter) {
		this.owner = channelAdapter;
	}
}

/*
 * Binds a list of channel entries to rows that show an icon and a name. The screen can mark one
 * position as selected, remove that selected entry, or append an entry flagged as disliked. Every
 * call that changes the list ends with notifyDataSetChanged, so the view redraws from the same
 * channels list the caller passed in. Row views are recycled through a ChannelHolder kept in each
 * view's tag.
 */
package com.rallerel.imgo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.ChannelListEntity;
import com.rallerel.imgo.util.ImageLoader;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {
	private Context context;
	private List<ChannelListEntity.Channel> channels;
	/**
	 * Minus one means nothing is selected, and removeSelectedChannel resets it to this value.
	 */
	public int selectedPosition = -1;
	boolean enabled = true;

	public ChannelAdapter(Context context, List<ChannelListEntity.Channel> data) {
		super();
		this.context = context;
		this.channels = data;
	}

	public void removeSelectedChannel() {
		// Expects setSelectedPosition to have set a valid index first. The list given to the
		// constructor is the one changed, so the caller sees the removal as well.
		this.channels.remove(selectedPosition);
		selectedPosition = -1;
		this.notifyDataSetChanged();
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		this.notifyDataSetChanged();
	}

	public void addDislikedChannel(ChannelListEntity.Channel channel) {
		// The flag is set on the given object itself before it is appended to the end of the list.
		channel.isDislike = true;
		this.channels.add(channel);
		this.notifyDataSetChanged();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public ChannelListEntity.Channel getChannel(int position) {
		// Returns null for a null or empty list; otherwise position must be within range.
		return channels == null || channels.size() == 0 ? null : channels.get(position);
	}

	public List<ChannelListEntity.Channel> getChannels() {
		return channels;
	}

	@Override
	public int getCount() {
		return channels == null ? 0 : channels.size();
	}

	@Override
	public Object getItem(int position) {
		return getChannel(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when an entry is removed.
		return channels == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelListEntity.Channel item = channels.get(position);
		ChannelHolder holder = null;
		if (convertView == null) {
			// A new row is built only when no recycled view is offered; its child views are looked
			// up once and cached in the holder tag.
			convertView = View.inflate(context, R.layout.item_channel, null);
			holder = new ChannelHolder(this);
			holder.container = (LinearLayout) convertView.findViewById(R.id.llChannelItem);
			holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.lockIcon = (ImageView) convertView.findViewById(R.id.ivChannelLockIcon);
			holder.name = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder = (ChannelHolder) convertView.getTag();
		}
		// The icon and name are written only when present; ImageLoader receives a default drawable
		// resource along with the URL.
		if (!TextUtils.isEmpty(item.iconUrl)) {
			ImageLoader.loadImage(R.drawable.ic_channel_default, holder.icon,
					item.iconUrl);
		}
		if (!TextUtils.isEmpty(item.channelName)) {
			holder.name.setText(item.channelName);
		}
		return convertView;
	}

}

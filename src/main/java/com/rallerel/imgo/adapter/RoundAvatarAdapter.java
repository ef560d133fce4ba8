/*
 * Supplies avatar cells, an icon above a name, for a list of TemplateData through a hand-written
 * ListAdapter. Each cell carries its own click listener that passes the position to the
 * OnItemClickListener. The adapter reports every position disabled and ignores observer
 * registration, so it never signals data changes.
 */
package com.rallerel.imgo.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.callback.OnItemClickListener;
import com.rallerel.imgo.net.entity.ChannelDetailEntity.TemplateData;
import com.rallerel.imgo.util.ImageLoader;

import java.util.List;

public class RoundAvatarAdapter implements ListAdapter {

	private List<TemplateData> templates;
	private LayoutInflater inflater;	
	private int width;
	private int height;
	
	public RoundAvatarAdapter(Context context, List<TemplateData> templates, OnItemClickListener listener) {
		this.templates = templates;
		inflater = LayoutInflater.from(context);
		// The icon is square, with both sides from the round_avator_size dimension, and is
		// centered horizontally in its RelativeLayout parent.
		width = (int)context.getResources().getDimension(R.dimen.round_avator_size);
		height = width;
		this.listener = listener;
	}
	
	// ListAdapter methods
	public boolean areAllItemsEnabled() {
		return false;
	}

	public int getCount() {
		// Requires a non-null templates list; isEmpty still reports false when the list has no
		// entries.
		return templates.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	OnItemClickListener listener;
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflated fresh on every call, ignoring convertView, so each position gets its own view
		// and listener.
		View view = inflater.inflate(R.layout.item_round_avatar_view, null);
		TextView avatarName = (TextView)view.findViewById(R.id.avatar_name);
		ImageView avatarIcon = (ImageView)view.findViewById(R.id.avatar_icon);
		avatarName.setText(templates.get(position).name);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		avatarIcon.setLayoutParams(lp); 
		// Loads picUrl with the channel default drawable as placeholder and, unlike
		// NormalAvatarAdapter, applies no rounding.
		ImageLoader.loadImage(R.drawable.ic_channel_default, avatarIcon, templates.get(position).picUrl);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener passed to the constructor must be non-null by the time a cell is
				// clicked.
				listener.onItemClick(position);
			}
		});
		return view;
	}

	public int getViewTypeCount() {
		return 1;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isEmpty() {
		return false;
	}

	public boolean isEnabled(int position) {
		return false;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
	}


}

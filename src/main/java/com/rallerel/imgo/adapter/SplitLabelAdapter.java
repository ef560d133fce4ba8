/*
 * Supplies label cells, a name drawn over a background image loaded from picUrl, for a list of
 * TemplateData through a hand-written ListAdapter. Clicks go through a listener on each cell view
 * that passes the position to OnItemClickListener. Every position reports disabled, and data-set
 * observers are never kept.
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

public class SplitLabelAdapter implements ListAdapter {

	private List<TemplateData> templates;
	private LayoutInflater inflater;
	private int textWidth;
	private int height;
	private int padding;

	public SplitLabelAdapter(Context context, List<TemplateData> templates, OnItemClickListener listener) {
		this.templates = templates;
		inflater = LayoutInflater.from(context);
		padding = (int) context.getResources().getDimension(R.dimen.cardview_padding);
		textWidth = (int) context.getResources().getDimension(R.dimen.split_text_width);
		// The background keeps a 136:60 width-to-height ratio in integer math. A textWidth of 272
		// px gives 272 * 60 / 136 = 120, and 100 px gives 6000 / 136 = 44, truncated.
		height = textWidth * 60 / 136;
		this.listener = listener;
	}

	// ListAdapter methods
	public boolean areAllItemsEnabled() {
		return false;
	}

	public int getCount() {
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
		// A new view is inflated per call; convertView is not reused.
		View view = inflater.inflate(R.layout.item_splitlabel_view, null);
		TextView avatarName = (TextView) view.findViewById(R.id.splitLabelText);
		ImageView avatarIcon = (ImageView) view.findViewById(R.id.splitLabelBg);
		avatarName.setText(templates.get(position).name);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(textWidth, height);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// The background is textWidth by height and centered horizontally.
		avatarIcon.setLayoutParams(lp);
		// shape_split_text_bg is the placeholder passed with picUrl.
		ImageLoader.loadImage(R.drawable.shape_split_text_bg, avatarIcon, templates.get(position).picUrl);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
		// Reports non-empty even for an empty template list.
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

/*
 * Renders a playlist that mixes two row kinds, chosen by each ItemInfo's type: 0 is a colored
 * section label, and 1 is a watched entry with title, watch time, source icon and an optional
 * check box. In editable mode the check box is shown and is checked when the row's position is in
 * selectedPositions, a list shared with the caller. Only entry rows are enabled, so labels ignore
 * taps.
 */
package com.rallerel.imgo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.vo.ItemInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class PlaylistAdapter extends BaseAdapter {
	private List<ItemInfo> items;
	/**
	 * The constructor replaces this with the caller's list and keeps that same object, so
	 * positions the caller adds or removes appear after the next redraw.
	 */
	private List<Integer> selectedPositions = new ArrayList<Integer>();
	private boolean editable = false;
	private Context context;
	private LayoutInflater inflater;

	public PlaylistAdapter(Context context, List<ItemInfo> items,
			boolean editable, List<Integer> selectedPositions) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.editable = editable;
		this.selectedPositions = selectedPositions;
	}

	public void updateItems(List<ItemInfo> items, boolean editable) {
		this.items = items;
		this.editable = editable;
		this.notifyDataSetChanged();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The returned type must be 0 or 1, because getViewTypeCount reports 2 and a list view
		// expects types below that count.
		return items.get(position).type;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		// Label rows (type 0) are disabled, so they cannot be clicked or selected.
		return 1 == items.get(position).type;
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlaylistLabelHolder labelHolder = null;
		PlaylistDetailHolder detailHolder = null;
		ItemInfo item = items.get(position);
		if (convertView == null) {
			switch (item.type) {
			case 0:
				convertView = inflater.inflate(R.layout.item_playlist_label,
						parent, false);
				labelHolder = new PlaylistLabelHolder(this);
				labelHolder.title = (TextView) convertView
						.findViewById(R.id.txtLableTitle);
				convertView.setTag(labelHolder);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.item_playlist_detail,
						parent, false);
				detailHolder = new PlaylistDetailHolder(this);
				detailHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.ckbSelectedBtn);
				detailHolder.title = (TextView) convertView
						.findViewById(R.id.txtItemTitle);
				detailHolder.watchTime = (TextView) convertView
						.findViewById(R.id.txtwatchTime);
				convertView.setTag(detailHolder);
			}

		} else {// 获取未显示view对象，直接重复利用
			// Because view types are reported, a recycled view always matches the row's type, and
			// the tag's class tells which holder to use.
			if (convertView.getTag() instanceof PlaylistLabelHolder) {
				labelHolder = (PlaylistLabelHolder) convertView.getTag();
			} else {
				detailHolder = (PlaylistDetailHolder) convertView.getTag();
			}
		}

		if (convertView.getTag() instanceof PlaylistLabelHolder) {
			// Label color follows listPosition: 0 is orange, 1 is green and 2 is blue; any other
			// value leaves the current color as it is.
			if (item.listPosition == 0) {
				labelHolder.title.setTextColor(context.getResources().getColor(
						R.color.main_orange));
			} else if (1 == item.listPosition) {
				labelHolder.title.setTextColor(context.getResources().getColor(
						R.color.label_green));
			} else if (2 == item.listPosition) {
				labelHolder.title.setTextColor(context.getResources().getColor(
						R.color.label_blue));
			}
			labelHolder.title.setText(item.title);
		} else {
			detailHolder.title.setText(item.title);
			detailHolder.watchTime.setText(item.watchTime);
			// Outside edit mode the box is hidden entirely.
			if (!editable) {
				detailHolder.checkBox.setVisibility(View.GONE);
			} else {
				detailHolder.checkBox.setVisibility(View.VISIBLE);
				// The position is boxed to Integer for contains; for example, with
				// selectedPositions [3, 5], row 5 is checked and row 4 is cleared.
				if (selectedPositions.contains(position)) {
					detailHolder.checkBox.setChecked(true);
				} else {
					detailHolder.checkBox.setChecked(false);
				}
			}
			// Uses the same source-to-icon mapping as CommentAdapter and reuses its constants and
			// helper: pad, phone, otherwise pc; an empty source leaves the drawable alone.
			if (!TextUtils.isEmpty(item.from)) {
				if (item.from.equals(CommentAdapter.fromPad)) {
					CommentAdapter.setSourceIcon(context,
							detailHolder.watchTime, R.drawable.ic_from_pad);
				} else if (item.from.equals(CommentAdapter.fromPhone)) {
					CommentAdapter.setSourceIcon(context,
							detailHolder.watchTime, R.drawable.ic_from_phone);
				} else {
					CommentAdapter.setSourceIcon(context,
							detailHolder.watchTime, R.drawable.ic_from_pc);
				}
			}
		}
		return convertView;
	}

}

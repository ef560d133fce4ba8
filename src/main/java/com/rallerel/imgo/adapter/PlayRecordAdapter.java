/*
 * Lists recent play records as rows of picture, title and time, with a source icon on the time
 * text and a divider line under each row. Rows are recycled through a PlayRecordHolder stored as
 * the view tag. The record's from value is compared with CommentAdapter's pad and phone constants,
 * and any other non-empty value gets the PC icon.
 */
package com.rallerel.imgo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.LastestPlayRecordData;
import com.rallerel.imgo.util.ImageLoader;

import java.util.List;

/**
 * 播放记录
 */
@SuppressLint("InflateParams")
public class PlayRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<LastestPlayRecordData.LastestPlayRecordInfo> records;
	private Context context;

	public PlayRecordAdapter(Context context,
			List<LastestPlayRecordData.LastestPlayRecordInfo> records) {
		this.records = records;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list gives null; otherwise out-of-range positions throw from List.get.
		return records == null ? null : records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayRecordHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lastestrecord_view,
					parent, false);

			holder = new PlayRecordHolder(this);
			holder.image = (ImageView) convertView
					.findViewById(R.id.imgVideoPic);
			holder.title = (TextView) convertView
					.findViewById(R.id.txtVideoName);
			holder.time = (TextView) convertView
					.findViewById(R.id.txtVideoTime);
			holder.line = convertView.findViewById(R.id.viewLine);

			convertView.setTag(holder);
		} else {
			holder = (PlayRecordHolder) convertView.getTag();
		}

		holder.title.setText(records.get(position).title);
		holder.time.setText(records.get(position).time);

		ImageLoader.loadImage(R.drawable.default_wait_image, holder.image,
				records.get(position).image);

		// The cast requires the divider to sit inside a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.line
				.getLayoutParams();
		// Every row except the last indents its divider to the title column's left edge. The last
		// row passes 0 as the anchor, which removes the ALIGN_LEFT rule so the line runs full
		// width. Example: with 3 records, only position 2 gets a full-width line.
		if (position != records.size() - 1) {
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT,
					R.id.llRecordTitleView);
		} else {
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
		}
		// Setting the params back requests a new layout so the changed rule takes effect.
		holder.line.setLayoutParams(layoutParams);

		// A null or empty from leaves the time text's icon as it is.
		if (!TextUtils.isEmpty(records.get(position).from)) {
			if (records.get(position).from.equals(CommentAdapter.fromPad)) {
				CommentAdapter.setSourceIcon(context, holder.time,
						R.drawable.ic_from_pad);
			} else if (records.get(position).from.equals(CommentAdapter.fromPhone)) {
				CommentAdapter.setSourceIcon(context, holder.time,
						R.drawable.ic_from_phone);
			} else {
				CommentAdapter.setSourceIcon(context, holder.time,
						R.drawable.ic_from_pc);
			}
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}

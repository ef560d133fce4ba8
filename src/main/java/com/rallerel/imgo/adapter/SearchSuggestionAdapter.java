/*
 * Adapter for search suggestions shown inside SearchDetailActivity. The first suggestion, when it
 * has a non-empty image, is drawn as a rich title card that opens the player. Every other
 * suggestion is a plain name row that runs a search for that name. The activity is package-visible
 * so both click listeners can call back into it.
 */
package com.rallerel.imgo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.activity.SearchDetailActivity;
import com.rallerel.imgo.net.entity.SearchingData.Data;
import com.rallerel.imgo.util.ImageLoader;

import java.util.List;

public class SearchSuggestionAdapter extends BaseAdapter {
	private List<Data> data;
	SearchDetailActivity activity;

	public SearchSuggestionAdapter(List<Data> data, SearchDetailActivity context) {
		this.data = data;
		this.activity = context;
	}

	public void setData(List<Data> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null; neither the constructor nor setData checks it.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Data info = data.get(position);
		View view;
		// Only position 0 can become a title card, and only when its image string is non-empty.
		// info.image itself must be non-null.
		if (position == 0 && !info.image.equals("")) {
			view = View.inflate(activity, R.layout.item_search_suggestion_title, null);
			FrameLayout flImage = (FrameLayout) view.findViewById(R.id.flImage);
			// Three listed video types get the taller vertical poster height; every other type
			// gets the standard picture height. The layout params are changed in place before the
			// image loads.
			if ("电视剧".equals(info.videoType) || "电影".equals(info.videoType)
					|| "卡通".equals(info.videoType)) {
				flImage.getLayoutParams().height = activity.getResources()
						.getDimensionPixelSize(R.dimen.video_item_vertical_pic_height);
			} else {
				flImage.getLayoutParams().height = activity.getResources()
						.getDimensionPixelSize(R.dimen.video_item_pic_height);
			}
			ImageView iv = (ImageView) view.findViewById(R.id.ivImage);
			ImageLoader.loadImage(R.drawable.default_wait_image, iv, info.image);
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			// A type X and name Y are shown as "[X] Y".
			tvName.setText("[" + info.videoType + "] " + info.name);
			TextView tvYear = (TextView) view.findViewById(R.id.tvYear);
			tvYear.setText(activity.getString(R.string.publish) + info.time + " ");
			TextView tvActor = (TextView) view.findViewById(R.id.tvActor);
			tvActor.setText(activity.getString(R.string.play) + info.playCount);
			view.setOnClickListener(new SuggestionTitleClickListener(this, info));
		} else {
			// Views are inflated on every call and convertView is ignored, so the two row layouts
			// are never mixed up on reuse.
			view = LayoutInflater.from(activity).inflate(R.layout.item_search_suggestion,
					parent, false);
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			tvName.setText(info.name);
			view.setOnClickListener(new SuggestionClickListener(this, info));
		}
		return view;
	}

}

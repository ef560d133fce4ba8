/*
 * Adapter for the videos of a RelatedVideo group, which picks one of two row layouts by the
 * group's layoutId. The constructor trims the group's own video list, so the cap applies to every
 * later reader of that object.
 */
package com.rallerel.imgo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.SearchResult.RelatedVideo;

public class RelatedVideoAdapter extends BaseAdapter {
	Context context;
	RelatedVideo related;

	public RelatedVideoAdapter(RelatedVideo related, Context context) {
		this.related = related;
		this.context = context;
		// layoutId 1 keeps at most 10 videos for the grid; any other value keeps at most 2. For
		// example, 15 videos become 10 or 2.
		if (related.layoutId == 1) {
			if (related.videos != null && related.videos.size() > 10) {
				// subList returns a view backed by the original list, not a separate copy.
				related.videos = related.videos.subList(0, 10);
			}
		} else {
			if (related.videos != null && related.videos.size() > 2) {
				related.videos = related.videos.subList(0, 2);
			}
		}
	}

	@Override
	public int getCount() {
		return related.videos == null ? 0 : related.videos.size();
	}

	@Override
	public Object getItem(int position) {
		return related.videos == null || related.videos.size() == 0 ? null
				: related.videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		TextView tvName;
		// Rows are inflated new on every call and convertView is never reused.
		if (related.layoutId == 1) {
			view = View.inflate(context, R.layout.item_player_video_grid_old,
					null);
			tvName = (TextView) view.findViewById(R.id.tvItemIndex);
			// In the grid only the index text is clickable. In the list layout the whole row is
			// clickable, and the row also shows the publish time.
			tvName.setOnClickListener(new RelatedGridClickListener(this, position));
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_search_result_head_list, parent, false);
			tvName = (TextView) view.findViewById(R.id.tvName);
			TextView tvDesc = (TextView) view.findViewById(R.id.tvDesc);
			String time = related.videos.get(position).publishTime;
			tvDesc.setText(time);
			view.setOnClickListener(new RelatedHeadClickListener(this, position));
		}

		tvName.setText(related.videos.get(position).name);
		return view;
	}
}

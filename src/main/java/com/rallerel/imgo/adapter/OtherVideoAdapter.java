/*
 * Adapter that lists the videos of a SearchResultTopData. Each row shows a cover image, a name and
 * a play count. Tapping a row uses OtherVideoItemClickListener to launch the player for that video
 * and record search statistics.
 */
package com.rallerel.imgo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.SearchResult.OtherVideo;
import com.rallerel.imgo.net.entity.SearchResultTopData;
import com.rallerel.imgo.util.ImageLoader;

public class OtherVideoAdapter extends BaseAdapter {
	Context context;
	private SearchResultTopData topData;

	public OtherVideoAdapter(Context context, SearchResultTopData topData) {
		this.context = context;
		this.topData = topData;
	}

	@Override
	public int getCount() {
		// There is no null check here, so topData and its data list must be non-null.
		return topData.data.size();
	}

	@Override
	public Object getItem(int position) {
		return topData.data.size() == 0 ? null : topData.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchResultViewHolder holder;

		// The view is inflated against the parent without attaching it, so the row layout's
		// parameters are kept. The holder is stored as the tag, so a recycled row skips the
		// lookups.
		if (convertView == null) {
			holder = new SearchResultViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_search_result_normal, parent, false);

			holder.name = (TextView) convertView.findViewById(R.id.tvName);
			holder.image = (ImageView) convertView.findViewById(R.id.ivImage);
			holder.playCount = (TextView) convertView.findViewById(R.id.tvPlayCount);
			convertView.setTag(holder);
		} else {
			holder = (SearchResultViewHolder) convertView.getTag();
		}

		OtherVideo video = topData.data.get(position);

		// default_wait_image is passed along with the video's image for the loader to use.
		ImageLoader.loadImage(R.drawable.default_wait_image, holder.image, video.image);
		holder.name.setText(video.name);
		// The play count is appended to the localized play label.
		holder.playCount.setText(context.getString(R.string.play) + video.playCount);
		convertView.setOnClickListener(new OtherVideoItemClickListener(this,
				video));

		return convertView;
	}

}

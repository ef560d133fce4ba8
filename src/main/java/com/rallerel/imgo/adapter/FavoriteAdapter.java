/*
 * Lists favorite videos as rows of picture, name and favorite time, with an optional checkbox
 * column for selection. The selection lives in a caller-owned list of positions that getView only
 * reads. updateFavorites and setSelectionMode swap the data or the mode and trigger a redraw.
 */
package com.rallerel.imgo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.FavoriteData;
import com.rallerel.imgo.util.ImageLoader;

import java.util.List;

/**
 * 收藏列表
 */
@SuppressLint("InflateParams")
public class FavoriteAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<FavoriteData.FavoriteInfo> favorites;
	private boolean selectionMode = false;
	/**
	 * The caller's list is held by reference, so positions the caller adds or removes show up on
	 * the next redraw.
	 */
	private List<Integer> selectedPositions;

	public FavoriteAdapter(Context context,
			List<FavoriteData.FavoriteInfo> favorites, boolean selectionMode,
			List<Integer> selectedPositions) {
		this.favorites = favorites;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.selectionMode = selectionMode;
		this.selectedPositions = selectedPositions;
	}

	/**
	 * Sets both the list and the mode before the single redraw, so the new rows are drawn in the
	 * new mode.
	 */
	public void updateFavorites(List<FavoriteData.FavoriteInfo> favorites,
			boolean selectionMode) {
		this.selectionMode = selectionMode;
		this.favorites = favorites;
		notifyDataSetChanged();
	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return favorites == null ? 0 : favorites.size();
	}

	@Override
	public Object getItem(int position) {
		return favorites == null ? null : favorites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteHolder holder = null;
		// Rows are recycled. A new row gets its views looked up once into a FavoriteHolder stored
		// as the tag, and a reused row reads that holder back.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_favorites_list, parent, false);

			holder = new FavoriteHolder(this);
			holder.image = (ImageView) convertView
					.findViewById(R.id.imgVideoPic);
			holder.name = (TextView) convertView
					.findViewById(R.id.txtVideoName);
			holder.time = (TextView) convertView
					.findViewById(R.id.txtVideoTime);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.ckbFavoriteBtn);

			convertView.setTag(holder);
		} else {
			holder = (FavoriteHolder) convertView.getTag();
		}
		
		if (!selectionMode) {
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);

			// The int position is boxed to Integer, so contains compares by value. Both branches
			// set the state because a recycled checkbox keeps its old check.
			if (selectedPositions.contains(position)) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		}

		holder.name.setText(favorites.get(position).name);
		holder.time.setText(favorites.get(position).favoriteTime);

		// default_wait_image is passed as the placeholder for the favorite's image URL.
		ImageLoader.loadImage(R.drawable.default_wait_image, holder.image,
				favorites.get(position).image);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}

/*
 * List adapter that shows search words as plain text rows and gives each row a
 * HotwordClickListener. Its fields are package-visible because that listener reads the word list,
 * context, mode flag, fragment and type directly on each tap.
 */
package com.rallerel.imgo.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;

import java.util.List;

public class HotwordsAdapter extends BaseAdapter {
	List<String> words;
	Context context;
	/**
	 * When true, the listener casts context to SearchDetailActivity and searches in place.
	 */
	boolean inActivity;
	Fragment fragment;
	/**
	 * 0 marks hot words; other values are logged as search history.
	 */
	int type;

	public HotwordsAdapter(List<String> words, Context context, int type,
			boolean inActivity) {
		this(words, context, type, inActivity, null);
	}

	public HotwordsAdapter(List<String> words, Context context, int type,
			boolean inActivity, Fragment fragment) {
		this.type = type;
		this.words = words;
		this.context = context;
		this.inActivity = inActivity;
		this.fragment = fragment;
	}

	/**
	 * Replaces the list and redraws; a null list yields zero rows.
	 */
	public void setWords(List<String> words) {
		this.words = words;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return words == null ? 0 : words.size();
	}

	@Override
	public Object getItem(int position) {
		return words == null ? null : words.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		HotwordViewHolder holder;
		if (convertView == null) {
			holder = new HotwordViewHolder();
			view = View.inflate(context, R.layout.item_search_hotwords, null);
			holder.name = (TextView) view.findViewById(R.id.tvName);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (HotwordViewHolder) view.getTag();
		}

		holder.name.setText(words.get(position));
		// A new listener on each bind keeps the captured position matching the row that shows it.
		view.setOnClickListener(new HotwordClickListener(this, position));

		return view;
	}

}

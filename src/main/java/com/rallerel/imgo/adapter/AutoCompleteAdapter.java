/*
 * Supplies rows of suggestion strings to a filterable drop-down. The rows are read from the public
 * suggestions list on each call. getFilter creates one AutoCompleteFilter per adapter, on first
 * use, and hands it the adapter. Each row keeps its views in an AutoCompleteViewHolder stored as
 * the view's tag. The last row's divider is hidden.
 */
package com.rallerel.imgo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

	/**
	 * Public and reassignable, so getCount and getItem guard against null even though the
	 * constructor sets an empty list.
	 */
	public List<String> suggestions;
	
	private Context context;
	private LayoutInflater inflater;
	private AutoCompleteFilter filter;
	
	public AutoCompleteAdapter(Context ctx) {
		context = ctx;
		suggestions = new ArrayList<String>();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return null == suggestions ? 0 : suggestions.size();
	}

	@Override
	public Filter getFilter() {
		if(null == filter)
			filter = new AutoCompleteFilter(this);
		return filter;
	}

	@Override
	public Object getItem(int position) {
		// The position must be within the list, or get throws IndexOutOfBoundsException.
		return null == suggestions ? null : suggestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AutoCompleteViewHolder holder;
		if (convertView == null) {
			// The row is inflated with no parent, which is why the class suppresses the
			// InflateParams lint warning.
			convertView = inflater.inflate(R.layout.item_autocomplete_layout, null);
			holder = new AutoCompleteViewHolder(this);
			holder.text = (TextView) convertView.findViewById(R.id.txtAuto);
			holder.divider = convertView.findViewById(R.id.imgLine);
			convertView.setTag(holder);
		} else {
			holder = (AutoCompleteViewHolder) convertView.getTag();
		}
		// With 5 suggestions, position 4 hides the divider. The VISIBLE branch is needed because a
		// recycled row may come from a former last row.
		if(position == suggestions.size()-1){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		holder.text.setText(suggestions.get(position));
		return convertView;
	}
}

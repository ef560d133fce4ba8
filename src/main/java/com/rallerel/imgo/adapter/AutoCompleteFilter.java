/*
 * Email-suggestion filter for AutoCompleteAdapter. Per the Filter contract, performFiltering
 * builds the list on a worker thread and publishResults stores it in the adapter's suggestions on
 * the main thread.
 */
package com.rallerel.imgo.adapter;

import android.widget.Filter;

import com.rallerel.imgo.activity.RegisterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱联想：输入的名字接上注册页的常用邮箱后缀；已输入"@"时只留以其后文字开头的后缀
 */
class AutoCompleteFilter extends Filter {
	final AutoCompleteAdapter adapter;

	AutoCompleteFilter(AutoCompleteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		List<String> list = new ArrayList<String>();
		String text = constraint == null ? "" : constraint.toString().trim();
		int at = text.indexOf('@');
		// Needs a name before "@": "@g" alone, or blank text, gives an empty list.
		if (at > 0) {
			String name = text.substring(0, at);
			String typed = text.substring(at);
			for (String domain : RegisterActivity.emailSuffixes) {
				if (domain.startsWith(typed)) {
					list.add(name + domain);
				}
			}
		} else if (at < 0 && text.length() > 0) {
			for (String domain : RegisterActivity.emailSuffixes) {
				list.add(text + domain);
			}
		}
		FilterResults results = new FilterResults();
		results.values = list;
		results.count = list.size();
		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.suggestions = (List<String>) results.values;
		// An empty result invalidates the adapter instead of refreshing it, marking its data as no
		// longer available.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}

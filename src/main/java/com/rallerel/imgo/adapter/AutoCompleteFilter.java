package com.rallerel.imgo.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱联想：输入的名字接上常用邮箱后缀；已输入"@"时只留以其后文字开头的后缀
 */
class AutoCompleteFilter extends Filter {
	private static final String[] DOMAINS = { "@qq.com", "@163.com", "@126.com", "@sina.com",
			"@sohu.com", "@gmail.com", "@hotmail.com" };

	final AutoCompleteAdapter adapter;

	AutoCompleteFilter(AutoCompleteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		List<String> list = new ArrayList<String>();
		String text = constraint == null ? "" : constraint.toString().trim();
		int at = text.indexOf('@');
		if (at > 0) {
			String name = text.substring(0, at);
			String typed = text.substring(at);
			for (String domain : DOMAINS) {
				if (domain.startsWith(typed)) {
					list.add(name + domain);
				}
			}
		} else if (at < 0 && text.length() > 0) {
			for (String domain : DOMAINS) {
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
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}

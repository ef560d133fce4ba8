/*
 * Click handler for a word in HotwordsAdapter. Inside the search screen it searches at once.
 * Elsewhere it opens the search screen with the word as search_key. Either way it then logs which
 * list was tapped.
 */
package com.rallerel.imgo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.activity.SearchDetailActivity;
import com.rallerel.imgo.util.StatisticsEvents;

class HotwordClickListener implements View.OnClickListener {
	final HotwordsAdapter adapter;
	final int position;

	HotwordClickListener(HotwordsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Empty words do nothing at all, including the statistics event.
		if (!"".equals(adapter.words.get(position))) {
			if (adapter.inActivity) {
				((SearchDetailActivity) adapter.context)
						.searchKeyword(adapter.words.get(position));
			} else {
				Intent intent = new Intent(adapter.context,
						SearchDetailActivity.class);
				intent.putExtra("search_key", adapter.words.get(position));
				// The search screen is started only through the fragment, with request code 1.
				if (adapter.fragment != null) {
					adapter.fragment.startActivityForResult(intent, 1);
				}
				((Activity) adapter.context).overridePendingTransition(
						R.anim.fade_in, R.anim.fade_out);
			}
			// type 0 counts as a hot search; any other value counts as search history.
			if (adapter.type == 0) {
				StatisticsEvents.onSearch(adapter.context,
						StatisticsEvents.hotSearch);
			} else {
				StatisticsEvents.onSearch(adapter.context,
						StatisticsEvents.searchHistory);
			}
		}
	}
}

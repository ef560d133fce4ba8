/*
 * Shows hot search words and the saved search history in two grids, and opens the search screen
 * when the search box is touched. The view is built once in onCreate. Hot words come from the
 * application-wide cache or, if none is cached, from a request answered by HotWordsCallback.
 * History is read from a '%'-separated preference string and is re-read when the search screen
 * returns RESULT_OK on request code 1.
 */
package com.rallerel.imgo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.adapter.HotwordsAdapter;
import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.entity.SearchingData;
import com.rallerel.imgo.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索主界面，用于展示热搜词，搜索历史等
 *
 */
public class SearchFragment extends BaseFragment {

	private View rootView;
	private GridView hotWordsGrid;
	private GridView historyGrid;
	private EditText searchEditText;
	LinearLayout historyLayout;
	private TextView clearButton;
	private HotwordsAdapter historyAdapter;
	protected boolean loadOnStart = true;
	protected int adapterType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(getActivity(), R.layout.fragment_search, null);
		searchEditText = (EditText) rootView.findViewById(R.id.etSearchKeyword);
		historyLayout = (LinearLayout) rootView.findViewById(R.id.llSearchHistory);
		clearButton = (TextView) rootView.findViewById(R.id.tvClear);
		historyGrid = (GridView) rootView.findViewById(R.id.gvSearchHistory);
		hotWordsGrid = (GridView) rootView.findViewById(R.id.gvSearchHotWords);
		setupSearchBox();
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Detaching the cached rootView from its previous parent lets the same view be returned
		// again on view recreation.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void setupSearchBox() {
		searchEditText.setOnTouchListener(new SearchOpenListener(this));
	}

	final void showHotWords(List<String> words) {
		// An odd count gets one blank entry appended to the caller's own list, so 3 words become
		// 4.
		if (words.size() % 2 != 0) {
			words.add("");
		}
		HotwordsAdapter adapter = new HotwordsAdapter(words, getActivity(), 0, false, this);
		hotWordsGrid.setAdapter(adapter);
	}

	private void initViews() {
		clearButton.setOnClickListener(new ClearHistoryListener(this));
		refreshHistory();

		// The hot words cached on the application are shared across fragment instances; a request
		// is made only while no list is cached.
		if (((ImgoApplication) getActivity().getApplication()).hotWords == null) {
			requestHotWords();
		} else {
			showHotWords(((ImgoApplication) getActivity().getApplication()).hotWords);
		}
	}

	private void requestHotWords() {
		ApiClient.request("/search/hotWords", null, SearchingData.class, null, new HotWordsCallback(this));
	}

	private void refreshHistory() {
		List<String> history = loadHistory();
		// A null result (no stored preference) and an empty list both hide the history section.
		if (history == null || history.size() == 0) {
			historyLayout.setVisibility(View.GONE);
		} else {
			// Example: [a, b, c] gets a blank fourth entry.
			if (history.size() % 2 != 0) {
				history.add("");// 补齐偶数项
			}
			historyLayout.setVisibility(View.VISIBLE);
			// The adapter is created on the first non-empty history and updated in place
			// afterwards.
			if (historyAdapter == null) {
				historyAdapter = new HotwordsAdapter(history, getActivity(), 1, false, this);
				historyGrid.setAdapter(historyAdapter);
			} else {
				historyAdapter.setWords(history);
			}
		}
	}

	private List<String> loadHistory() {
		List<String> dataList = null;
		String searchHistory = PrefUtil.getString("search_history");
		if (searchHistory != null) {
			// The pattern escapes '%', and empty pieces are dropped, so 'a%b%%c' becomes [a, b,
			// c]. A stored empty string yields an empty list rather than null.
			String[] history = searchHistory.split("\\%");
			dataList = new ArrayList<String>();
			for (String temp : history) {
				if (!temp.equals("")) {
					dataList.add(temp);
				}
			}
		}
		return dataList;
	}

	/**
	 * 清除历史记录
	 */
	final void clearHistory() {
		// The empty string written here makes loadHistory return an empty list, which is handed to
		// the adapter.
		PrefUtil.putString("search_history", "");
		historyAdapter.setWords(loadHistory());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one SearchOpenListener uses to open the search screen.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			refreshHistory();
		}
	}

}

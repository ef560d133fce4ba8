/*
 * Drives SearchDetailActivity, started with first_in true before each test, through four panels of
 * which only one shows at a time: history, suggestions, results and no results. panel() reports
 * the visible one by index and fails if two show, so every step can assert the expected panel.
 * Keywords go into etSearchKeyword and are submitted by the right button, the editor's search
 * action, tvShowSearchResult or a hot word. The server's /search/getResult log shows which
 * searches were sent and with which page. History is read back from the search_history preference,
 * where words are joined by %.
 */
package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SearchDetailActivityTest extends ServerTest {

	/**
	 * The order of the ids fixes the index panel() returns.
	 */
	private static final int[] PANELS = {R.id.svSearchHistoryLayer, R.id.flSearchSuggestions,
			R.id.lvSearchResults, R.id.svNoSearchResults};

	private ApiServer server;
	private SearchDetailActivity activity;

	@Before
	public void start() throws Exception {
		server = TestServer.get();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class)
				.putExtra("first_in", true);
		activity = Robolectric.buildActivity(SearchDetailActivity.class, intent).setup().get();
	}

	/** The one panel showing: 0 history, 1 suggestions, 2 results, 3 no results. */
	private int panel() {
		// Stays -1 when no panel is visible.
		int shown = -1;
		for (int i = 0; i < PANELS.length; i++) {
			if (activity.findViewById(PANELS[i]).getVisibility() == View.VISIBLE) {
				assertEquals("one panel at a time", -1, shown);
				shown = i;
			}
		}
		return shown;
	}

	private void type(String text) {
		((EditText) activity.findViewById(R.id.etSearchKeyword)).setText(text);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private int count(int id) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
		// A list that has no adapter yet counts as 0 rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Scrolls the results to their last row once the last page request may be repeated. */
	private void scrollToEnd(ListView results) throws InterruptedException {
		// Waits until no page load is in flight, then jumps to the last row to reach the end of
		// the list.
		assertTrue(TestServer.waitFor(() -> !activity.loadingMore));
		results.setSelection(results.getAdapter().getCount() - 1);
	}

	@Test
	public void typedKeywordShowsSuggestionsThenPagedResultsThatOpenTheVideoPage() throws Exception {
		type("山海");
		// Typing alone, with no submit, switches to suggestions; the single suggestion carries its
		// type prefix.
		assertEquals(1, panel());
		assertTrue(TestServer.waitFor(() -> count(R.id.lvSearchSuggestions) == 1));
		ListView suggestions = (ListView) activity.findViewById(R.id.lvSearchSuggestions);
		View first = suggestions.getAdapter().getView(0, null, suggestions);
		assertEquals("[电视剧] 山海之间", text(first, R.id.tvName));

		click(R.id.btnRight);
		assertEquals(2, panel());
		// one matching series: its head row, then its six episodes five a page
		assertTrue(TestServer.waitFor(() -> count(R.id.lvSearchResults) == 1 + 5));
		// The newest request carries the typed keyword as name.
		assertEquals("山海", server.requests("/search/getResult").get(server.requests("/search/getResult").size() - 1).param("name"));
		ListView results = (ListView) activity.findViewById(R.id.lvSearchResults);
		assertEquals("[电视剧]山海之间", text(results.getAdapter().getView(0, null, results), R.id.tvName));
		assertEquals("山海之间 第1集", text(results.getAdapter().getView(1, null, results), R.id.tvName));

		// Six episodes at five a page: the second page adds one row, giving 7, and its request
		// asks for pageCount "2".
		int asked = server.requests("/search/getResult").size();
		scrollToEnd(results);
		assertTrue(TestServer.waitFor(() -> count(R.id.lvSearchResults) == 1 + 6));
		assertEquals("2", server.requests("/search/getResult").get(asked).param("pageCount"));
		// The next scroll brings nothing more, so canLoadMore turns false and the count stays at
		// 7.
		scrollToEnd(results);
		assertTrue(TestServer.waitFor(() -> !activity.canLoadMore));
		assertEquals(1 + 6, count(R.id.lvSearchResults));

		// Row 0 is the series head and row 1 is episode 1, so row 2 opens video 102.
		results.getAdapter().getView(2, null, results).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(102, started.getIntExtra("videoId", 0));
	}

	@Test
	public void blankKeywordIsNotSearchedAndNoMatchShowsHotVideos() throws Exception {
		int asked = server.requests("/search/getResult").size();
		// A blank keyword is ignored by both the button and the editor action: the history panel
		// stays, and nothing is stored, so search_history is still null.
		type("  ");
		click(R.id.btnRight);
		((EditText) activity.findViewById(R.id.etSearchKeyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(0, panel());
		assertNull(PrefUtil.getString("search_history"));

		type("无此片名");
		((EditText) activity.findViewById(R.id.etSearchKeyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Exactly one request is sent, for the unmatched name; the no-results panel names it and
		// fills ten hot videos.
		assertTrue(TestServer.waitFor(() -> panel() == 3));
		// only this search reached the server
		assertEquals(asked + 1, server.requests("/search/getResult").size());
		assertEquals("无此片名", server.requests("/search/getResult").get(asked).param("name"));
		assertTrue(((TextView) activity.findViewById(R.id.tvSearchResultName)).getText().toString().contains("无此片名"));
		assertTrue(TestServer.waitFor(() -> count(R.id.lvSearchResultHotVideos) == 10));
	}

	@Test
	public void historyKeepsTheSixNewestWordsNewestFirstAndClears() {
		// Seven words with room for six: "a", the oldest, drops out, and the newest comes first.
		for (String word : new String[] {"a", "b", "c", "d", "e", "f", "g"}) {
			activity.saveSearchHistory(word);
		}
		assertEquals("g%f%e%d%c%b", PrefUtil.getString("search_history"));
		// a repeated word moves to the front instead of standing twice
		activity.saveSearchHistory("d");
		assertEquals("d%g%f%e%c%b", PrefUtil.getString("search_history"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.llSearchHistory).getVisibility());
		// One grid cell per stored word.
		assertEquals(6, count(R.id.gvSearchHistory));

		click(R.id.tvClear);
		// Clearing stores an empty string rather than removing the key, and hides the history
		// section.
		assertEquals("", PrefUtil.getString("search_history"));
		assertEquals(View.GONE, activity.findViewById(R.id.llSearchHistory).getVisibility());
	}

	@Test
	public void panelsFollowTheTextAndTheSearches() throws Exception {
		// The clear icon only shows while there is text; tapping it empties the field and returns
		// to history.
		assertEquals(0, panel());
		assertEquals(View.GONE, activity.findViewById(R.id.ivClear).getVisibility());
		type("星");
		assertEquals(1, panel());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ivClear).getVisibility());
		click(R.id.ivClear);
		assertEquals("", ((EditText) activity.findViewById(R.id.etSearchKeyword)).getText().toString());
		assertEquals(0, panel());
		assertEquals(View.GONE, activity.findViewById(R.id.ivClear).getVisibility());

		// Searching by an actor's name returns the head row plus one film.
		type("陈北");
		click(R.id.tvShowSearchResult);
		assertEquals(2, panel());
		// the actor's film
		assertTrue(TestServer.waitFor(() -> count(R.id.lvSearchResults) == 1 + 1));

		// hot words, padded to an even count; the blank cell searches nothing
		type("");
		// Once the text is emptied, the hot-word grid fills to six cells.
		assertTrue(TestServer.waitFor(() -> count(R.id.gvSearchHotWords) == 6));
		AdapterView<?> hotWords = (AdapterView<?>) activity.findViewById(R.id.gvSearchHotWords);
		// Cell 5 is the blank padding cell and leaves the history panel showing; cell 1 puts its
		// word in the field and searches it.
		hotWords.getAdapter().getView(5, null, hotWords).performClick();
		assertEquals(0, panel());
		hotWords.getAdapter().getView(1, null, hotWords).performClick();
		assertEquals(2, panel());
		assertEquals("星夜列车", ((EditText) activity.findViewById(R.id.etSearchKeyword)).getText().toString());
	}
}

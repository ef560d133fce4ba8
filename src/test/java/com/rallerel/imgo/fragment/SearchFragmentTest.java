/*
 * Checks SearchFragment hosted as MainActivity holds it, in a bare FragmentActivity. Touching the
 * search box and tapping a hot word each start SearchDetailActivity. The test then builds that
 * screen from the same intent to check its results and the video page a result opens. Search
 * history is kept in PrefUtil under search_history, and the tab shows or hides its history section
 * from it. Activities the fragment starts are read off the host's shadow, and a return is
 * simulated with receiveResult on the host.
 */
package com.rallerel.imgo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.activity.SearchDetailActivity;
import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest extends ServerTest {

	private ApiServer server;
	private FragmentActivity host;
	private SearchFragment fragment;

	@Before
	public void start() throws Exception {
		server = TestServer.get();
	}

	/** The search tab as MainActivity holds it: a fragment in a FragmentActivity. */
	private void showTab() {
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		fragment = new SearchFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
	}

	private View view(int id) {
		return fragment.getView().findViewById(id);
	}

	private static AdapterView<?> grid(View root, int id) {
		return (AdapterView<?>) root.findViewById(id);
	}

	@Test
	public void hotWordSearchShowsResultsAndAResultOpensTheVideoPage() throws Exception {
		showTab();
		assertEquals(View.GONE, view(R.id.llSearchHistory).getVisibility());
		// a touch on the box opens the search screen
		long now = SystemClock.uptimeMillis();
		// Only an ACTION_DOWN is dispatched, and it alone starts SearchDetailActivity with
		// first_in set to true.
		view(R.id.etSearchKeyword).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(SearchDetailActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("first_in", false));

		// five hot words from the server, padded to six
		AdapterView<?> hotWords = grid(fragment.getView(), R.id.gvSearchHotWords);
		assertTrue(TestServer.waitFor(() -> hotWords.getAdapter() != null && hotWords.getAdapter().getCount() == 6));
		assertEquals("山海之间", hotWords.getAdapter().getItem(0));
		// Clicking the first hot word starts the search screen with that word as search_key.
		hotWords.getAdapter().getView(0, null, hotWords).performClick();
		Intent searchIntent = shadowOf(host).getNextStartedActivity();
		assertEquals("山海之间", searchIntent.getStringExtra("search_key"));

		// The screen is built from that exact intent, so the search it runs uses the hot word.
		SearchDetailActivity search = Robolectric.buildActivity(SearchDetailActivity.class, searchIntent).setup().get();
		ListView results = (ListView) search.findViewById(R.id.lvSearchResults);
		assertEquals(View.VISIBLE, results.getVisibility());
		// Results are read from position 1, so more than one item must be present before that row
		// is built.
		assertTrue(TestServer.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 1));
		// The newest /search/getResult request carries the searched word as its name parameter.
		assertEquals("山海之间", server.requests("/search/getResult").get(server.requests("/search/getResult").size() - 1).param("name"));
		View row = results.getAdapter().getView(1, null, results);
		assertEquals("山海之间 第1集", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		row.performClick();
		Intent play = shadowOf(search).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		// The row's video id, 101, travels as the int extra videoId.
		assertEquals(101, play.getIntExtra("videoId", 0));

		// back on the tab, the searched word is in the history
		search.onBackPressed();
		shadowOf(host).receiveResult(searchIntent, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, view(R.id.llSearchHistory).getVisibility());
		assertEquals("山海之间", grid(fragment.getView(), R.id.gvSearchHistory).getAdapter().getItem(0));
	}

	@Test
	public void historyClearsOnlyOnConfirm() {
		// History is stored before the tab is created, so the section is visible from the tab's
		// first layout. The stored a%b%c shows as four grid items.
		PrefUtil.putString("search_history", "a%b%c");
		showTab();
		assertEquals(View.VISIBLE, view(R.id.llSearchHistory).getVisibility());
		assertEquals(4, grid(fragment.getView(), R.id.gvSearchHistory).getAdapter().getCount());

		view(R.id.tvClear).performClick();
		Dialog alert = ShadowDialog.getLatestDialog();
		// btnLeft closes the dialog without clearing, so the stored string and the visible section
		// are unchanged.
		alert.findViewById(R.id.btnLeft).performClick();
		assertEquals("a%b%c", PrefUtil.getString("search_history"));
		assertEquals(View.VISIBLE, view(R.id.llSearchHistory).getVisibility());

		view(R.id.tvClear).performClick();
		// btnRight clears: the stored history becomes an empty string and the section is hidden.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
		assertEquals("", PrefUtil.getString("search_history"));
		assertEquals(View.GONE, view(R.id.llSearchHistory).getVisibility());
	}
}

/*
 * Checks RecommendFragment hosted in a bare FragmentActivity: its channel bar, the per-channel
 * ChannelDetailFragment pages it keeps as child fragments, the template rows the first page
 * builds, and what tapping a label or an app row starts. page() finds a channel's page among the
 * child fragments by channelId, and loaded() counts a page as ready once its list has an adapter.
 * row() waits for the 精选 page, channel 100, and renders the first item of a given template type.
 * requests() counts server calls for one channelId, so a refresh can be told apart from earlier
 * loads.
 */
package com.rallerel.imgo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.activity.ChannelLibraryActivity;
import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.net.entity.ChannelDetailEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;
import server.Request;

@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest extends ServerTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
		// the detail cache is static and would outlive the previous test
		if (ChannelDetailFragment.channelCache != null) {
			ChannelDetailFragment.channelCache.clear();
		}
	}

	private RecommendFragment start() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		RecommendFragment fragment = new RecommendFragment();
		// commitNow attaches the fragment at once, so its view exists when start() returns.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment;
	}

	private static ChannelDetailFragment page(RecommendFragment fragment, int channelId) {
		for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
			// Child fragments that are not ChannelDetailFragment, or belong to another channel,
			// are skipped. The result is null when no page has that channelId yet.
			if (page instanceof ChannelDetailFragment && ((ChannelDetailFragment) page).channelId == channelId) {
				return (ChannelDetailFragment) page;
			}
		}
		return null;
	}

	private static boolean loaded(RecommendFragment fragment, int channelId) {
		ChannelDetailFragment page = page(fragment, channelId);
		return page != null && page.listView.getAdapter() != null;
	}

	/** Every text the views of one row show. */
	private static List<String> texts(View view, List<String> into) {
		// Visits views depth first, so texts are collected in layout order. A TextView that is not
		// VISIBLE is left out, but the children of a hidden ViewGroup are still visited.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			into.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}

	private static int requests(ApiServer server, String path, String channelId) {
		int n = 0;
		for (Request request : server.requests(path)) {
			// The expected id is the receiver of equals, so a request without a channelId
			// parameter simply does not count.
			if (channelId.equals(request.param("channelId"))) {
				n++;
			}
		}
		return n;
	}

	/** The view of the 精选 page's row of this template type. */
	private static View row(RecommendFragment fragment, String type) throws InterruptedException {
		assertTrue(TestServer.waitFor(() -> fragment.tabGroup.getChildCount() > 0 && loaded(fragment, 100)));
		ListView list = page(fragment, 100).listView;
		// The loop has no bound and ends only at a matching row, so the type must be present on
		// the 精选 page.
		for (int i = 0; ; i++) {
			if (type.equals(((ChannelDetailEntity.ChannelData) list.getAdapter().getItem(i)).type)) {
				// getView with a null convertView builds a fresh row, which can be inspected
				// without the list laying it out.
				return list.getAdapter().getView(i, null, list);
			}
		}
	}

	/** The channel bar shows the server's channels, the first channel its template rows; a tab loads its channel; a pull reloads. */
	@Test
	public void showsChannelsAndTheirTemplates() throws Exception {
		RecommendFragment fragment = start();
		// The server lists nine channels. The first, 精选, is checked from the start.
		assertTrue(TestServer.waitFor(() -> fragment.tabGroup.getChildCount() == 9));
		RadioButton first = (RadioButton) fragment.tabGroup.getChildAt(0);
		assertEquals("精选", first.getText().toString());
		assertTrue(first.isChecked());
		assertEquals("电影", ((RadioButton) fragment.tabGroup.getChildAt(2)).getText().toString());

		assertTrue(TestServer.waitFor(() -> loaded(fragment, 100)));
		ChannelDetailFragment recommend = page(fragment, 100);
		ListAdapter rows = recommend.listView.getAdapter();
		// 19 template rows and the footer
		assertEquals(20, rows.getCount());
		List<String> shown = new ArrayList<String>();
		// The last position is the footer, so it is not rendered for text.
		for (int i = 0; i < rows.getCount() - 1; i++) {
			texts(rows.getView(i, null, recommend.listView), shown);
		}
		assertTrue(shown.toString(), shown.contains("热播剧集"));
		assertTrue(shown.contains("山海之间"));
		assertTrue(shown.contains("一座小城里几户人家的二十年。"));
		assertTrue(shown.contains("VIP"));
		assertTrue(shown.contains("12.5万"));
		assertTrue(shown.contains("新闻直播"));
		assertTrue(shown.contains("暑期片单"));

		((RadioButton) fragment.tabGroup.getChildAt(2)).performClick();
		// Clicking the third tab moves the pager to index 2, whose page is channel 3.
		assertEquals(2, fragment.channelPager.getCurrentItem());
		assertTrue(TestServer.waitFor(() -> loaded(fragment, 3)));
		ChannelDetailFragment movies = page(fragment, 3);
		// Position 1 of the movie channel holds 星夜列车.
		assertTrue(texts(movies.listView.getAdapter().getView(1, null, movies.listView), new ArrayList<String>())
				.contains("星夜列车"));

		// the pull gesture's header animation needs a running clock: the handler the pull calls is started directly
		int before = requests(server, "/channel/getDetail", "3");
		ListAdapter shownBefore = movies.listView.getAdapter();
		new RefreshHandler(movies).onRefreshBegin(movies.refreshLayout);
		// A new adapter marks the end of the reload, and exactly one more getDetail call for
		// channel 3 must have been made.
		assertTrue(TestServer.waitFor(() -> movies.listView.getAdapter() != shownBefore));
		assertEquals(before + 1, requests(server, "/channel/getDetail", "3"));
	}

	/** With no answer the loading view shows its failure state; a tap on it loads the channels again. */
	@Test
	public void failedLoadShowsRetry() throws Exception {
		// With AppConfig.baseUrl under /down, the first channel load gets no answer and the
		// failure view shows instead of channel_view.
		AppConfig.baseUrl = server.url() + "/down";
		RecommendFragment fragment = start();
		View failure = fragment.rootView.findViewById(R.id.load_failure_root);
		assertNotNull(failure);
		assertTrue(TestServer.waitFor(() -> failure.isShown()));
		assertFalse(fragment.rootView.findViewById(R.id.channel_view).isShown());

		// TestServer.get() is called again before the retry. The click on the failure view's
		// parent then loads all nine channels and hides the failure view.
		TestServer.get();
		((View) failure.getParent()).performClick();
		assertTrue(TestServer.waitFor(() -> fragment.tabGroup.getChildCount() == 9));
		assertFalse(failure.isShown());
	}

	/** A 精选 label opens the TV library with the label's filter chosen and its films listed. */
	@Test
	public void labelOpensItsFilteredLibrary() throws Exception {
		// the filters MainActivity asks for at start
		ImgoApplication.onMainStart();
		RecommendFragment fragment = start();
		GridView labels = (GridView) row(fragment, "splitLabel").findViewById(R.id.gridview);
		// The first label is clicked. The library is built from the intent it started, but only
		// after the category info that its filter rows need has arrived.
		labels.getAdapter().getView(0, null, labels).performClick();
		Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
		assertTrue(TestServer.waitFor(() -> ImgoApplication.getChannelCategoryInfo() != null));
		ChannelLibraryActivity library = Robolectric.buildActivity(ChannelLibraryActivity.class, intent).setup().get();
		FilmLibraryFragment films = (FilmLibraryFragment) library.getSupportFragmentManager().findFragmentById(R.id.content_root);
		assertTrue(TestServer.waitFor(() -> films.adapter != null && !films.loading));
		// The label's filter arrives preselected: the area row shows 内地, and the first film listed
		// is 山海之间.
		assertEquals("内地", films.filterViews.get(0).getCurrentTitle());
		assertEquals("山海之间", films.adapter.getVideos().get(0).name);
	}

	/** The recommended-app row hands the app's package, which the server serves, to the system downloader. */
	@Test
	public void recommendedAppDownloads() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RecommendFragment fragment = start();
		ListView apps = (ListView) row(fragment, "recommendApp").findViewById(R.id.moreapp_list);
		apps.getAdapter().getView(0, null, apps).findViewById(R.id.moreapp_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick(); // not on Wi-Fi
		DownloadManager downloads = (DownloadManager) fragment.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		// The first queued request's URI is read from the shadow DownloadManager. The extra HTTP
		// call then checks that the server returns 200 for that file.
		String url = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
		assertEquals(server.url() + "/apps/weather.apk", url);
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
	}
}

package com.rallerel.imgo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.global.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;
import server.Request;

@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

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
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment;
	}

	private static ChannelDetailFragment page(RecommendFragment fragment, int channelId) {
		for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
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
			if (channelId.equals(request.param("channelId"))) {
				n++;
			}
		}
		return n;
	}

	/** The channel bar shows the server's channels, the first channel its template rows; a tab loads its channel; a pull reloads. */
	@Test
	public void showsChannelsAndTheirTemplates() throws Exception {
		RecommendFragment fragment = start();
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
		assertEquals(2, fragment.channelPager.getCurrentItem());
		assertTrue(TestServer.waitFor(() -> loaded(fragment, 3)));
		ChannelDetailFragment movies = page(fragment, 3);
		assertTrue(texts(movies.listView.getAdapter().getView(1, null, movies.listView), new ArrayList<String>())
				.contains("星夜列车"));

		// the pull gesture's header animation needs a running clock: the handler the pull calls is started directly
		int before = requests(server, "/channel/getDetail", "3");
		ListAdapter shownBefore = movies.listView.getAdapter();
		new RefreshHandler(movies).onRefreshBegin(movies.refreshLayout);
		assertTrue(TestServer.waitFor(() -> movies.listView.getAdapter() != shownBefore));
		assertEquals(before + 1, requests(server, "/channel/getDetail", "3"));
	}

	/** With no answer the loading view shows its failure state; a tap on it loads the channels again. */
	@Test
	public void failedLoadShowsRetry() throws Exception {
		AppConfig.baseUrl = server.url() + "/down";
		RecommendFragment fragment = start();
		View failure = fragment.rootView.findViewById(R.id.load_failure_root);
		assertNotNull(failure);
		assertTrue(TestServer.waitFor(() -> failure.isShown()));
		assertFalse(fragment.rootView.findViewById(R.id.channel_view).isShown());

		TestServer.get();
		((View) failure.getParent()).performClick();
		assertTrue(TestServer.waitFor(() -> fragment.tabGroup.getChildCount() == 9));
		assertFalse(failure.isShown());
	}
}

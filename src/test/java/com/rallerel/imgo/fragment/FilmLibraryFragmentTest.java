/*
 * Opens FilmLibraryFragment inside ChannelLibraryActivity the way the recommend tab would, then
 * checks the filter rows it builds and the /list requests it sends. start() calls
 * ImgoApplication.onMainStart() and waits for the category info, which the filter rows are built
 * from. open() and choose() note how many /list requests the server has seen before acting, then
 * wait for a higher count with loading false. That way each assertion reads the request just
 * triggered, and first and lastList() pick requests by position. shown() reads the adapter's data,
 * while rows() reads what the list view has actually laid out.
 */
package com.rallerel.imgo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.activity.ChannelLibraryActivity;
import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.net.entity.ChannelVideoEntity;
import com.rallerel.imgo.view.FilterIndicatorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;
import server.Request;

@RunWith(RobolectricTestRunner.class)
public class FilmLibraryFragmentTest extends ServerTest {

	private ApiServer server;
	private FilmLibraryFragment fragment;
	/** The library's first request. */
	private Request first;

	@Before
	public void start() throws Exception {
		server = TestServer.get();
		// the filters MainActivity asks for at start
		ImgoApplication.onMainStart();
		assertTrue(TestServer.waitFor(() -> ImgoApplication.getChannelCategoryInfo() != null));
	}

	/** The library as the recommend tab opens it; waits for its first page. */
	private void open(int typeId, String splitItem) throws InterruptedException {
		// The count taken before opening lets the wait tell this activity's first request apart
		// from earlier ones, and first is then read at exactly that index.
		int asked = server.requests("/list").size();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelLibraryActivity.class)
				.putExtra("name", "片库").putExtra("type_id", typeId).putExtra("split_item", splitItem);
		ChannelLibraryActivity activity = Robolectric.buildActivity(ChannelLibraryActivity.class, intent).setup().get();
		fragment = (FilmLibraryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_root);
		// Waiting on the request count alone could let the assertions run before the adapter is
		// set, or while loading is still true.
		assertTrue(TestServer.waitFor(() -> server.requests("/list").size() > asked && fragment.adapter != null && !fragment.loading));
		first = server.requests("/list").get(asked);
	}

	private List<String> shown() {
		List<String> names = new ArrayList<String>();
		for (ChannelVideoEntity.VideoItem item : fragment.adapter.getVideos()) {
			names.add(item.name);
		}
		return names;
	}

	private static List<String> titles(FilterIndicatorView row) {
		// Each filter row keeps its tabs as TextView children of R.id.content, in order. The index
		// in this list is the tab index that choose() clicks.
		ViewGroup content = (ViewGroup) row.findViewById(R.id.content);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < content.getChildCount(); i++) {
			titles.add(((TextView) content.getChildAt(i)).getText().toString());
		}
		return titles;
	}

	/** Taps a tab of a filter row and waits for the list to load again. */
	private void choose(int row, int tab) throws InterruptedException {
		int asked = server.requests("/list").size();
		ViewGroup content = (ViewGroup) fragment.filterViews.get(row).findViewById(R.id.content);
		// The tab view's performClick runs the same handler a tap would. The wait then needs a new
		// /list request and loading false.
		content.getChildAt(tab).performClick();
		assertTrue(TestServer.waitFor(() -> server.requests("/list").size() > asked && !fragment.loading));
	}

	private Request lastList() {
		List<Request> list = server.requests("/list");
		return list.get(list.size() - 1);
	}

	/** The video names of the list's rows as they are shown. */
	private List<String> rows() {
		List<String> names = new ArrayList<String>();
		// Child 0 of the list view is skipped, and only rows currently laid out are read. Each row
		// has a left and a right video, and a side whose visibility is not VISIBLE is left out.
		for (int i = 1; i < fragment.listView.getChildCount(); i++) {
			View row = fragment.listView.getChildAt(i);
			for (int side : new int[] {R.id.left_video, R.id.right_video}) {
				View video = row.findViewById(side);
				if (video.getVisibility() == View.VISIBLE) {
					names.add(((TextView) video.findViewById(R.id.title)).getText().toString());
				}
			}
		}
		return names;
	}

	@Test
	public void showsTheFiltersAndTheMatchingVideosPageByPage() throws Exception {
		open(3, null);
		assertEquals("[全部地区, 内地, 港台, 欧美, 日韩]", titles(fragment.filterViews.get(0)).toString());
		assertEquals("[全部年代, 2015, 2014, 2013, 更早]", titles(fragment.filterViews.get(1)).toString());
		assertEquals("[最热, 最新]", titles(fragment.filterViews.get(2)).toString());
		// The first request carries the intent's type id and page 1. pageCount is the page number,
		// as the later request with "2" shows.
		assertEquals("3", first.param("typeId"));
		assertEquals("1", first.param("pageCount"));
		// "全部" sends no filter; the sort starts at 最新
		assertNull(first.param("area"));
		assertNull(first.param("year"));
		assertEquals("0", first.param("order"));
		// rows() depends on layout, so it is polled until the single video has been laid out.
		assertTrue(TestServer.waitFor(() -> rows().size() == 1));
		assertEquals("[星夜列车]", rows().toString());

		// the whole first page is in sight, so the next page is asked for: it is empty
		assertTrue(TestServer.waitFor(() -> lastList().param("pageCount").equals("2") && !fragment.loading));
		// The empty second page raises the 没有更多数据了 toast and leaves the adapter's list unchanged.
		assertEquals("没有更多数据了", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString());
		assertEquals("[星夜列车]", shown().toString());
		// Once the empty page has been seen, scrolling and letting the main looper run for a
		// second must send no further /list request, so the count stays at asked.
		int asked = server.requests("/list").size();
		fragment.listView.setSelection(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(asked, server.requests("/list").size());

		// Area tab 1 sends area 1 and starts again from page 1. The adapter holds no video for
		// that filter.
		choose(0, 1);
		assertEquals("1", lastList().param("area"));
		assertEquals("1", lastList().param("pageCount"));
		assertEquals("[]", shown().toString());
		choose(0, 2);
		// Filters combine: after area tab 2 and year tab 1, the request carries both area 2 and
		// year 2015.
		choose(1, 1);
		assertEquals("2", lastList().param("area"));
		assertEquals("2015", lastList().param("year"));
		assertTrue(TestServer.waitFor(() -> rows().size() == 1));
		assertEquals("[星夜列车]", rows().toString());
	}

	@Test
	public void theEntryFiltersPreselectTheRowsAndTheSortSendsItsOrder() throws Exception {
		// a known type and id are kept, an unknown id and malformed pairs are skipped
		open(2, "area=2&year=2099&kind&area=1=3");
		// Trace of the entry string: area=2 selects tab 2 of the area row. year=2099 matches no
		// tab, so the year row stays at tab 0 and no year is sent. kind and area=1=3 change
		// nothing, so area 2 stands.
		assertEquals(2, fragment.filterViews.get(0).getCurrentItem());
		assertEquals(0, fragment.filterViews.get(1).getCurrentItem());
		assertEquals("2", first.param("area"));
		assertNull(first.param("year"));
		assertEquals("[]", shown().toString());

		// Tab 0 of the sort row sends order 1, while the area chosen on entry is still sent.
		choose(2, 0);
		assertEquals("1", lastList().param("order"));
		assertEquals("2", lastList().param("area"));
		// Switching to area 1 on type 2 makes the page hold 山海之间.
		choose(0, 1);
		assertEquals("[山海之间]", shown().toString());
	}
}

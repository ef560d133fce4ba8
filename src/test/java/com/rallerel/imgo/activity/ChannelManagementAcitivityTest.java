/*
 * Runs the channel manager as the recommend tab opens it. Setup hosts RecommendFragment in a plain
 * FragmentActivity, waits for the server's nine channels to fill the tab bar, taps the manage
 * button and builds ChannelManagementAcitivity from the captured intent. Tests act on the two
 * GridViews and compare adapter contents by channel name. The first test feeds the result back to
 * the host with receiveResult to check that the tab bar rebuilds. The first channel is locked: it
 * never moves and is left out of the saved normal list.
 */
package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.MeTests;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.fragment.RecommendFragment;
import com.rallerel.imgo.net.entity.ChannelListEntity;
import com.rallerel.imgo.util.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagementAcitivityTest extends ServerTest {

	private FragmentActivity host;
	private ChannelManagementAcitivity activity;
	/**
	 * Kept so a result can later be delivered to the host for this same intent.
	 */
	private Intent opened;

	/** The recommend tab's channel bar. */
	private String tabs() {
		// The radio buttons' child order is the tab order.
		RadioGroup bar = (RadioGroup) host.findViewById(R.id.radioGroup);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			names.add(((RadioButton) bar.getChildAt(i)).getText().toString());
		}
		return names.toString();
	}

	@Before
	public void start() throws Exception {
		TestServer.get();
		// the recommend tab as MainActivity holds it; it saves the server's channels
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecommendFragment()).commitNow();
		assertTrue(TestServer.waitFor(() -> tabs().equals("[精选, 电视剧, 电影, 综艺, 动漫, 音乐, 纪录片, 生活, 新闻]")));
		// MeTests.tap clears the click debounce so this tap is not dropped.
		MeTests.tap(host.findViewById(R.id.programManager));
		opened = shadowOf(host).getNextStartedActivity();
		assertEquals(ChannelManagementAcitivity.class.getName(), opened.getComponent().getClassName());
		activity = Robolectric.buildActivity(ChannelManagementAcitivity.class, opened).setup().get();
		// Waits for nine child views, not just adapter items, so that getChildAt works in the taps
		// and touches that follow.
		assertTrue(TestServer.waitFor(() -> grid(R.id.dragGridView).getChildCount() == 9));
	}

	private GridView grid(int id) {
		return (GridView) activity.findViewById(id);
	}

	private static String names(List<ChannelListEntity.Channel> channels) {
		List<String> names = new ArrayList<String>();
		for (ChannelListEntity.Channel channel : channels) {
			names.add(channel.channelName);
		}
		return names.toString();
	}

	private String shown(int gridId) {
		List<ChannelListEntity.Channel> channels = new ArrayList<ChannelListEntity.Channel>();
		// Reads the adapter rather than the child views, so it shows the data even before the grid
		// lays out again.
		for (int i = 0; i < grid(gridId).getAdapter().getCount(); i++) {
			channels.add((ChannelListEntity.Channel) grid(gridId).getAdapter().getItem(i));
		}
		return names(channels);
	}

	/** Taps a channel and waits until it has left its grid. */
	private void tap(int gridId, int position) throws InterruptedException {
		GridView grid = grid(gridId);
		// The count is taken before the click; the wait needs both the adapter and the laid-out
		// children to drop by one, e.g. from 9 to 8.
		int count = grid.getAdapter().getCount();
		// The position is passed again as the id argument.
		grid.performItemClick(grid.getChildAt(position), position, position);
		assertTrue(TestServer.waitFor(() -> grid.getAdapter().getCount() == count - 1 && grid.getChildCount() == count - 1));
	}

	private void touch(GridView grid, int action, View at) {
		long now = SystemClock.uptimeMillis();
		// Touches the centre of the given child in grid coordinates: left + width / 2, top +
		// height / 2.
		MotionEvent event = MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
		grid.dispatchTouchEvent(event);
		// dispatchTouchEvent handles the event synchronously, so it can be recycled at once.
		event.recycle();
	}

	@Test
	public void movesChannelsBetweenTheGridsAndTheRecommendTabShowsTheNewOrder() throws Exception {
		assertEquals("频道管理", ((TextView) activity.findViewById(R.id.txtCenterTitle)).getText().toString());
		assertEquals("[精选, 电视剧, 电影, 综艺, 动漫, 音乐, 纪录片, 生活, 新闻]", shown(R.id.dragGridView));
		assertEquals("[]", shown(R.id.gvChannelsAddView));

		// Position 2 (电影) goes first, then position 1 (电视剧); removed channels are appended to the
		// add grid in that order.
		tap(R.id.dragGridView, 2);
		tap(R.id.dragGridView, 1);
		assertEquals("[精选, 综艺, 动漫, 音乐, 纪录片, 生活, 新闻]", shown(R.id.dragGridView));
		assertEquals("[电影, 电视剧]", shown(R.id.gvChannelsAddView));
		// Position 1 of the add grid is 电视剧, which goes to the end of the first grid rather than
		// back to its old place.
		tap(R.id.gvChannelsAddView, 1);
		assertEquals("[精选, 综艺, 动漫, 音乐, 纪录片, 生活, 新闻, 电视剧]", shown(R.id.dragGridView));
		assertEquals("[电影]", shown(R.id.gvChannelsAddView));

		// a tap on the locked channel keeps it
		grid(R.id.dragGridView).performItemClick(grid(R.id.dragGridView).getChildAt(0), 0, 0);
		// A fixed 500 ms instead of waitFor, because the expected outcome is no change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(8, grid(R.id.dragGridView).getAdapter().getCount());

		activity.findViewById(R.id.llBackView).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		ChannelListEntity.ChannelData saved = AppInfo.getSavedChannelData();
		// The saved list leaves out the locked 精选 and keeps the removed 电影 at the end, index 7,
		// marked isDislike.
		assertEquals("[综艺, 动漫, 音乐, 纪录片, 生活, 新闻, 电视剧, 电影]", names(saved.normalChannel));
		assertTrue(saved.normalChannel.get(7).isDislike);
		// back in the recommend tab, which shows the new order without the removed channel
		shadowOf(host).receiveResult(opened, Activity.RESULT_OK, null);
		assertEquals("[精选, 综艺, 动漫, 音乐, 纪录片, 生活, 新闻, 电视剧]", tabs());
		// the second tab shows its own channel's page
		((RadioGroup) host.findViewById(R.id.radioGroup)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) host.findViewById(R.id.viewPager);
		String shown = null;
		// The visible page is the one whose left edge equals current item times pager width; for
		// item 1 with width W, that is the page starting at W.
		for (Fragment page : host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
			if (page.getView() != null && page.getView().getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				shown = page.getArguments().getString("name");
			}
		}
		assertEquals("综艺", shown);
	}

	@Test
	public void aLongPressDragsAChannelToAnotherPlaceButNotAmongTheLockedOnes() throws Exception {
		GridView grid = grid(R.id.dragGridView);
		// the locked channel does not move
		touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
		// Holding the press for a second of looper time makes it a long press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(3));
		touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(3));
		assertEquals("[精选, 电视剧, 电影, 综艺, 动漫, 音乐, 纪录片, 生活, 新闻]", shown(R.id.dragGridView));

		// The waitFor runs the looper past the long-press delay; the last cell (新闻) turning
		// invisible shows the drag began.
		touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(8));
		assertTrue(TestServer.waitFor(() -> grid.getChildAt(8).getVisibility() == View.INVISIBLE));
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(1));
		// the ones between shift by one
		assertEquals("[精选, 新闻, 电视剧, 电影, 综艺, 动漫, 音乐, 纪录片, 生活]", shown(R.id.dragGridView));
		// Moving over the locked cell leaves the order unchanged.
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(0));
		assertEquals("[精选, 新闻, 电视剧, 电影, 综艺, 动漫, 音乐, 纪录片, 生活]", shown(R.id.dragGridView));
		// Over position 4, 新闻 leaves position 1 and the cells between shift back one, leaving it
		// between 综艺 and 动漫.
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(4));
		touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(4));
		assertEquals("[精选, 电视剧, 电影, 综艺, 新闻, 动漫, 音乐, 纪录片, 生活]", shown(R.id.dragGridView));
		// On release the hidden cell shows again.
		assertTrue(TestServer.waitFor(() -> grid.getChildAt(4).getVisibility() == View.VISIBLE));

		// Back saves the order too; the locked 精选 is again left out.
		activity.onBackPressed();
		assertEquals("[电视剧, 电影, 综艺, 新闻, 动漫, 音乐, 纪录片, 生活]", names(AppInfo.getSavedChannelData().normalChannel));
	}
}

/*
 * Tests the episode list and the detail text screens by building them from hand-made intents.
 * episode sets each entry's videoIndex to its videoId minus 100, so 101 and 102 become indices 1
 * and 2. The list test seeds one page of two episodes and a paging URL, waits for the single
 * follow-up request to the test server, and then checks the marked row and the result sent back
 * when a row is tapped.
 */
package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.net.entity.PlayerVideoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import server.ApiServer;

/** The episode list and the detail text screens, opened with the extras their callers put. */
@RunWith(RobolectricTestRunner.class)
public class PlayerVideoListActivityTest extends ServerTest {

	private static PlayerVideoList.Data episode(int videoId, String name) {
		PlayerVideoList.Data data = new PlayerVideoList.Data();
		data.videoId = videoId;
		data.videoIndex = videoId - 100;
		data.name = name;
		return data;
	}

	@Test
	public void listPagesOnAndHandsBackTheChosenEpisode() throws Exception {
		ApiServer server = TestServer.get();
		// The server log is shared, so only requests after this count are compared.
		int before = server.requests("/v2/video/episodes").size();
		ArrayList<PlayerVideoList.Data> first = new ArrayList<PlayerVideoList.Data>();
		first.add(episode(101, "山海之间 第1集"));
		first.add(episode(102, "山海之间 第2集"));
		// pageCount 1 says the first page is already in hand; videoId 102 is the episode playing
		// now.
		Intent intent = new Intent()
				.putParcelableArrayListExtra("videoListData", first)
				.putExtra("pageCount", 1)
				.putExtra("videoId", 102)
				.putExtra("videoUrl", "/v2/video/episodes");
		ActivityController<PlayerVideoListActivity> controller =
				Robolectric.buildActivity(PlayerVideoListActivity.class, intent).setup();
		PlayerVideoListActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.lvVideoList);

		// the end of the list is in view, so page 2 is asked for at once; it is empty and ends paging
		assertTrue(TestServer.waitFor(() -> !activity.hasMore));
		assertEquals(before + 1, server.requests("/v2/video/episodes").size());
		// The follow-up request asks for pageCount "2".
		assertEquals("2", server.requests("/v2/video/episodes").get(before).param("pageCount"));
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		// Child 1 is episode 102, the one passed as videoId, so its name view is selected.
		TextView name = (TextView) list.getChildAt(1).findViewById(R.id.tvVideoName);
		assertEquals("山海之间 第2集", name.getText().toString());
		assertTrue("the playing episode is marked", name.isSelected());

		// Tapping row 0 finishes the activity with episode 101 and the page count it reached,
		// which is 2 after the empty second page.
		shadowOf(list).performItemClick(0);
		assertTrue(activity.isFinishing());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(101, result.getIntExtra("videoId", 0));
		assertEquals("山海之间 第1集", result.getStringExtra("videoName"));
		assertEquals(2, result.getIntExtra("pageCount", 0));
	}

	@Test
	public void detailTextShowsNameAndTextAndClosesOnTap() {
		Intent intent = new Intent().putExtra("name", "星夜列车").putExtra("detail", "一趟夜车上的七个陌生人。");
		VideoDetailTextActivity activity = Robolectric.buildActivity(VideoDetailTextActivity.class, intent).setup().get();
		assertEquals("星夜列车", ((TextView) activity.findViewById(R.id.tvVideoName)).getText().toString());
		assertEquals("一趟夜车上的七个陌生人。", ((TextView) activity.findViewById(R.id.tvDetailText)).getText().toString());
		assertFalse(activity.isFinishing());
		// Any tap on the text closes the screen.
		activity.findViewById(R.id.tvDetailText).performClick();
		assertTrue(activity.isFinishing());
	}
}

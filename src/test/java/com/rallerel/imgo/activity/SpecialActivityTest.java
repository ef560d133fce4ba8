package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/**
 * Tests for the topic screen against the test server. open() passes the subject id and name the
 * way the recommend tab does. shown() builds every adapter row and collects its visible texts, so
 * assertions cover all rows, not only those on screen. The tests read the server's request log for
 * "/channel/special" to see which topic was asked for and whether a refresh or a retry asked
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialActivityTest extends ServerTest {

	private ApiServer server;

	@Before
	public void start() throws Exception {
		// The server is kept so its request log can be read after the screen loads.
		server = TestServer.get();
	}

	/** The topic screen as the recommend tab opens it. */
	private SpecialActivity open(int subjectId, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class)
				.putExtra("subjectId", subjectId).putExtra("subjectName", name);
		return Robolectric.buildActivity(SpecialActivity.class, intent).setup().get();
	}

	/**
	 * Walks the view tree depth first and adds the text of every visible TextView. A TextView
	 * inside a hidden parent is still collected, because only the view's own visibility is
	 * checked.
	 */
	private static void texts(View view, List<String> into) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			into.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}

	private static List<String> shown(SpecialActivity activity) {
		ListAdapter rows = activity.listView.getAdapter();
		List<String> into = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			// Passing null as the convert view builds each row fresh, so no row reuses another's
			// views.
			texts(rows.getView(i, null, activity.listView), into);
		}
		return into;
	}

	@Test
	public void showsTheTopicNamedByItsSubjectId() throws Exception {
		SpecialActivity activity = open(2, "纪实与生活");
		assertEquals("纪实与生活", ((TextView) activity.findViewById(R.id.txtCenterTitle)).getText().toString());
		assertTrue(TestServer.waitFor(() -> activity.adapter != null));
		// The newest request to "/channel/special" must carry subjectId "2", the id the screen was
		// opened with.
		assertEquals("2", server.requests("/channel/special").get(server.requests("/channel/special").size() - 1).param("subjectId"));
		List<String> shown = shown(activity);
		assertTrue(shown.toString(), shown.contains("纪实与生活"));
		assertTrue(shown.contains("山野纪行"));
		assertTrue(shown.contains("厨房小事"));
		// "山海之间" must not appear, so the list shows only this topic's items.
		assertTrue(!shown.contains("山海之间"));

		// a pull loads the topic again
		int asked = server.requests("/channel/special").size();
		// Calling onRefreshBegin directly stands in for a pull, and one more request must follow.
		new RefreshHandler(activity).onRefreshBegin(activity.refreshLayout);
		assertTrue(TestServer.waitFor(() -> server.requests("/channel/special").size() == asked + 1));
	}

	@Test
	public void anUnknownTopicShowsTheFailureAndATapAsksAgain() throws Exception {
		SpecialActivity activity = open(99, "无");
		View failure = activity.findViewById(R.id.load_failure_root);
		// The failure view is looked up once, before loading ends, so the null check keeps the
		// wait from throwing if it is not there yet.
		assertTrue(TestServer.waitFor(() -> failure != null && failure.isShown()));
		int asked = server.requests("/channel/special").size();
		((View) failure.getParent()).performClick();
		assertTrue(TestServer.waitFor(() -> server.requests("/channel/special").size() == asked + 1));
	}
}

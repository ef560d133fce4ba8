/*
 * Checks the signed-in user's comments screen against the test server. Each case sets up a user,
 * builds the activity with Robolectric and waits for its adapter to appear, which marks the first
 * load as handled. It then checks the list, or drives a reply through the item dialog and the
 * input's send action, and reads back the requests the server logged.
 */
package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.MeTests;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.net.entity.CommentsData.CommentInfo;
import com.rallerel.imgo.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ApiServer;
import server.Request;

@RunWith(RobolectricTestRunner.class)
public class UserCommentsActivityTest extends ServerTest {

	/** A signed-in user with no comments sees the empty view, not an empty list. */
	@Test
	public void userWithoutCommentsSeesTheEmptyView() throws Exception {
		// The screen then loads for a newly made account, which has written nothing, so the
		// server's list comes back empty.
		MeTests.newUser(TestServer.get(), "没评论的人");
		UserCommentsActivity activity = Robolectric.buildActivity(UserCommentsActivity.class).setup().get();
		// The adapter is only set once the load has been handled, so waiting for it keeps the
		// empty-view check from running before the response arrives.
		assertTrue(TestServer.waitFor(() -> activity.adapter != null));
		assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
	}

	/** The user's comments and the replies to them are listed; a reply is written to the picked comment. */
	@Test
	public void listsCommentsAndRepliesAndSendsAReply() throws Exception {
		ApiServer server = TestServer.get();
		// Counts are taken before the screen opens, so get(writes) and get(loads) below index the
		// first requests this case makes.
		int writes = server.requests("/comment/write").size();
		int loads = server.requests("/comment/myComments").size();
		// Signs in as the user holding ticket-10001, whose comments the server holds.
		PrefUtil.putBoolean("user_login", true);
		PrefUtil.putString("ticket", "ticket-10001");
		UserCommentsActivity activity = Robolectric.buildActivity(UserCommentsActivity.class).setup().get();
		assertTrue(TestServer.waitFor(() -> activity.adapter != null));
		// the first load asks for page 1 (the list's scroll listener steps pageIndex from 0 as it is set)
		assertEquals("1", server.requests("/comment/myComments").get(loads).param("pageCount"));

		List<Integer> ids = new ArrayList<Integer>(); // newest first
		for (CommentInfo comment : activity.adapter.getComments()) {
			ids.add(comment.commentId);
		}
		// Only the slice from comment 19 onward is compared, so newer comments listed ahead of it
		// don't break the check.
		assertEquals(Arrays.asList(19, 11, 1), ids.subList(ids.indexOf(19), ids.size()));
		assertEquals("这集太好看了", activity.adapter.getComments().get(ids.indexOf(19)).originComment.comment);

		ListView list = activity.listView;
		// Lays out the list's rows, so performItemClick has a child view to click.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(ids.indexOf(19));
		// The item click opens a dialog, and its first button sets the input up to reply to that
		// comment.
		ShadowDialog.getLatestDialog().findViewById(R.id.txtFisrtBtn).performClick();
		assertEquals("回复阿青:", activity.commentInput.getHint().toString());
		// Robolectric doesn't move focus on its own, so the input gets it as a user's tap would
		// give it before typing.
		shadowOf(activity).setCurrentFocus(activity.commentInput);
		activity.commentInput.setText("谢谢你的回复");
		activity.commentInput.onEditorAction(EditorInfo.IME_ACTION_SEND);

		// The write is sent off the main thread, so this waits until the log grows past the
		// earlier count.
		assertTrue(TestServer.waitFor(() -> server.requests("/comment/write").size() > writes));
		Request reply = server.requests("/comment/write").get(writes);
		assertEquals("19", reply.param("commentId"));
		assertEquals("谢谢你的回复", reply.param("content"));
		assertTrue(TestServer.waitFor(() -> "谢谢你的回复".equals(activity.adapter.getComments().get(0).comment))); // reloaded
	}
}

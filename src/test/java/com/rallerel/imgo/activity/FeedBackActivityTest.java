/*
 * Drives the feedback screen against the shared test API server. A send tap with an empty question
 * must show the prompt toast and post nothing. Once the question and contact fields are filled, a
 * second tap must reach /mobile/feedback as the content and contact parameters and close the
 * screen. It must also toast success and leave an entry in the server's stored feedback list.
 * toast() reads the text from the app's own toast layout rather than from the toast's message.
 */
package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Request;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends ServerTest {

	private static String toast() {
		// The app's toasts carry their text in a custom view, so the text is read from its tvToast
		// child.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
	}

	/** Without the question nothing is sent; with it the server stores it and the screen closes. */
	@Test
	public void feedbackNeedsTheQuestion() throws Exception {
		ApiServer server = TestServer.get();
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText question = (EditText) activity.findViewById(R.id.editQuestionDes);
		shadowOf(activity).setCurrentFocus(question);

		activity.findViewById(R.id.btnRight).performClick();
		assertEquals(activity.getString(R.string.toast_question_str), toast());
		assertTrue(server.requests("/mobile/feedback").isEmpty());

		question.setText("播放时偶尔卡顿");
		((EditText) activity.findViewById(R.id.editContactWay)).setText("qq 10001");
		activity.findViewById(R.id.btnRight).performClick();
		// The send goes out asynchronously, so the request log is read only after the screen has
		// begun finishing.
		assertTrue(TestServer.waitFor(activity::isFinishing));
		Request sent = server.requests("/mobile/feedback").get(0);
		assertEquals("播放时偶尔卡顿", sent.param("content"));
		assertEquals("qq 10001", sent.param("contact"));
		assertEquals(activity.getString(R.string.toast_feedback_success), toast());
		assertFalse(server.data.object("settings").getJSONArray("feedback").isEmpty());
	}
}

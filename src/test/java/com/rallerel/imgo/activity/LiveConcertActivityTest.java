/*
 * Checks the live concert screen against the test server: a free concert playing with comments,
 * definition switching and the 30-second comment refresh; a paid concert offering ticket, VIP and
 * login while signed out; and a paid concert unlocked by a coupon. open goes through
 * LiveConcertActivity.start from a bare host, builds the screen from the intent the host would
 * start and hands its player a surface. signIn writes the login flag and ticket to preferences,
 * and the @After method clears both so the next test starts signed out.
 */
package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dianjing.yingshi.free.R;
import com.rallerel.common.widget.ImgoPlayerTest;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.net.entity.CommentsData;
import com.rallerel.imgo.util.PrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.ApiServer;
import server.Request;

@RunWith(RobolectricTestRunner.class)
public class LiveConcertActivityTest extends ServerTest {

	@After
	public void signOut() {
		PrefUtil.putBoolean("user_login", false);
		PrefUtil.putString("ticket", "");
	}

	static void signIn() {
		PrefUtil.putBoolean("user_login", true);
		PrefUtil.putString("ticket", "ticket-10001");
	}

	/** Opens the concert as the recommend tab's concert template does. */
	static LiveConcertActivity open(Activity host, int videoId, boolean needPay) {
		LiveConcertActivity.start(host, videoId, needPay);
		Intent intent = shadowOf(host).getNextStartedActivity();
		// setup() runs create, start and resume before the player is given its surface.
		LiveConcertActivity activity = Robolectric.buildActivity(LiveConcertActivity.class, intent).setup().get();
		ImgoPlayerTest.createSurface(activity.player);
		return activity;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The newest comment on the list (row 0 is the concert's description). */
	static String newestComment(LiveConcertActivity activity) {
		ListAdapter adapter = activity.commentList.getAdapter();
		// Gives null while there is no adapter or only the description row; otherwise item 1 is
		// the newest comment.
		return adapter == null || adapter.getCount() < 2 ? null : ((CommentsData.CommentInfo) adapter.getItem(1)).comment;
	}

	static Request last(ApiServer server, String path) {
		// With no request on that path the index is −1 and get throws.
		return server.requests(path).get(server.requests(path).size() - 1);
	}

	@Test
	public void freeConcertPlaysShowsCommentsPostsAndSwitchesDefinition() throws Exception {
		ApiServer server = TestServer.get();
		signIn();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LiveConcertActivity activity = open(host, 301, false);

		assertTrue(TestServer.waitFor(activity.player::isPlaying));
		// The first dispatch asks for definition "1", which the screen labels "高清".
		assertEquals("1", last(server, "/live/dispatch").param("definition"));
		assertEquals("高清", text(activity, R.id.tvDefinition));
		assertEquals("夏夜露天舞台，十二位歌手接力演唱两个小时。", activity.descText.getText().toString());
		assertTrue(TestServer.waitFor(() -> "舞台灯光太好看了".equals(newestComment(activity))));

		// a comment posts and the list reads it back
		activity.commentEdit.setText("现场气氛真好");
		// The keyboard's send action is what posts the comment.
		activity.commentEdit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertTrue(TestServer.waitFor(() -> "现场气氛真好".equals(newestComment(activity))));
		// Comments are filed under video 901, not the concert id 301 used to open the screen.
		assertEquals("901", last(server, "/comment/write").param("videoId"));
		assertEquals("", activity.commentEdit.getText().toString());

		// the definition list switches the source and keeps playing
		activity.findViewById(R.id.rlChangeDefinition).performClick();
		// The third entry requests definition "2", labelled "超清", and the returned stream path
		// ends in c301_2.m3u8.
		activity.changeDefinitionContainer.getChildAt(2).performClick();
		assertTrue(TestServer.waitFor(() -> "2".equals(last(server, "/live/dispatch").param("definition"))));
		assertTrue(TestServer.waitFor(() -> activity.player.getVideoPath().endsWith("c301_2.m3u8")
				&& activity.player.isPlaying()));
		assertEquals("超清", text(activity, R.id.tvDefinition));
		assertTrue(activity.changeDefinitionContainer.getChildAt(2).isSelected());

		// someone else's comment comes in with the 30-second refresh, and the notice tells of it
		JSONObject comment = new JSONObject();
		comment.put("commentId", 3999);
		comment.put("videoId", 901);
		comment.put("comment", "大合唱来了");
		comment.put("commentBy", "晴天");
		comment.put("commentAvatar", "/img/avatar/c1.png");
		comment.put("date", "2024-07-20 21:00");
		comment.put("from", "phone");
		comment.put("uppedBy", new com.alibaba.fastjson.JSONArray());
		// Goes straight into the server's data, as if another viewer had posted it.
		server.data.object("comments").getJSONArray("comments").add(comment);
		// Advancing the main looper by 30 seconds fires the comment refresh.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(TestServer.waitFor(() -> activity.newCommentNotify.getVisibility() == View.VISIBLE));
		assertEquals("大合唱来了", newestComment(activity));
		activity.newCommentNotify.performClick();
		// The notice is hidden as INVISIBLE, keeping its space, rather than GONE.
		assertEquals(View.INVISIBLE, activity.newCommentNotify.getVisibility());
	}

	@Test
	public void paidConcertSignedOutOffersTicketVipAndLogin() throws Exception {
		TestServer.get();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LiveConcertActivity activity = open(host, 302, true);

		assertTrue(TestServer.waitFor(() -> activity.vipLayout.getVisibility() == View.VISIBLE));
		assertEquals("本场演唱会需付费观看", activity.vipDescText.getText().toString());
		assertEquals("使用观影券", activity.vipButton.getText().toString());
		assertEquals("开通会员", activity.payButton.getText().toString());
		assertEquals("已是会员？ 登录", activity.vipLoginText.getText().toString());
		// Behind the paywall the player is never even prepared.
		assertTrue(!activity.player.isPrepared());

		activity.vipLoginText.performClick();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is asked to refresh the concert after a successful login.
		assertTrue(login.getBooleanExtra("isNeedRefresh", false));

		activity.payButton.performClick();
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), pay.getComponent().getClassName());
		// The pay button opens the VIP purchase page as a web page.
		assertTrue(pay.getStringExtra("url").contains("iapType=VIPFirst"));
	}

	@Test
	public void paidConcertPlaysOnceATicketIsUsed() throws Exception {
		ApiServer server = TestServer.get();
		signIn();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LiveConcertActivity activity = open(host, 302, true);
		assertTrue(TestServer.waitFor(() -> activity.vipLayout.getVisibility() == View.VISIBLE));
		// Signed in, the "已是会员？ 登录" prompt is hidden.
		assertEquals(View.GONE, activity.vipLoginText.getVisibility());

		// without a ticket the dialog says so
		activity.vipButton.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("使用一张观影券观看本场直播？", ((TextView) ask.findViewById(R.id.tvContent)).getText().toString());
		ask.findViewById(R.id.btnRight).performClick();
		// Confirming with no coupon replaces the question with a second dialog; its left button
		// closes it.
		assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != ask));
		assertEquals(activity.getString(R.string.ticket_not_enough),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();

		// with one given to the user it plays, and the coupon is spent
		JSONObject coupon = new JSONObject().fluentPut("status", 0);
		// The coupon object itself sits in the first server user's coupons, so its status reading
		// 1 at the end shows the server spent it.
		server.data.array("users").getJSONObject(0).getJSONArray("coupons").add(coupon);
		// the button drops a second tap within a second by the wall clock
		activity.vipButton.setTag(null);
		activity.vipButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
		assertTrue(TestServer.waitFor(activity.player::isPlaying));
		assertEquals(View.GONE, activity.vipLayout.getVisibility());
		// The success toast is read the same way as on the live player screen.
		assertEquals(activity.getString(R.string.ticket_consume_success), LivePlayerActivityTest.toastText());
		assertEquals(1, coupon.getIntValue("status"));
	}
}

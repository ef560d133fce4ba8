/*
 * Drives the video page against the test server. launch builds the activity from an intent
 * carrying videoId and gives the player a surface, and each case then polls with
 * TestServer.waitFor for loads and playback. Checks cover the views and also the requests and data
 * the server recorded. Small helpers read text, toasts, list items, the page's VideoDetailTemplate
 * sections and the collector's reports. Request counts are snapshotted before acting, so that only
 * the requests that follow are examined.
 */
package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dianjing.yingshi.free.R;
import com.rallerel.common.widget.ImgoPlayerTest;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.net.entity.CommentsData.CommentInfo;
import com.rallerel.imgo.net.p2p.P2pManagerTest;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.UrlParamParser;
import com.rallerel.imgo.view.ShareDialog;
import com.rallerel.imgo.view.VideoDetailTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

import server.ApiServer;
import server.Request;

/** The video page against the replacement server, opened from an intent with the video's id. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest extends ServerTest {

	/**
	 * Returns just the activity. Use launch when the controller is needed for lifecycle or
	 * configuration changes.
	 */
	static VideoPlayerActivity open(int videoId) {
		return launch(videoId).get();
	}

	/** The page of the video; its surface arrives as Android would hand it over. */
	static ActivityController<VideoPlayerActivity> launch(int videoId) {
		// The page reads the video to show from the "videoId" extra.
		Intent intent = new Intent().putExtra("videoId", videoId);
		ActivityController<VideoPlayerActivity> page = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
		// Done after setup(), once the player view exists in the created layout.
		ImgoPlayerTest.createSurface(page.get().player);
		return page;
	}

	/**
	 * Writes the login flag and the ticket that the server's user list matches. It has to run
	 * before the page opens for the page to load as that user.
	 */
	static void signIn() {
		PrefUtil.putBoolean("user_login", true);
		PrefUtil.putString("ticket", "ticket-10001");
	}

	/**
	 * Assumes the view is a TextView; any other view throws ClassCastException.
	 */
	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The text of the app's last toast (a custom view). */
	static String toast() {
		// Null when no toast has been shown yet. Otherwise the text is read from the tvToast view
		// inside the toast's custom layout.
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : text(toast.getView().findViewById(R.id.tvToast));
	}

	/** Scrolls the list to its end, as a user reaching the bottom does. */
	static void scrollToEnd(ListView list) {
		// Selecting the last item and laying out the rows lets the list's own end-of-list handling
		// see that the end was reached.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(list).populateItems();
	}

	/**
	 * Positions count header rows too, because the adapter holds them: position 0 is the hot
	 * header, so 1 is the first comment. A header position would fail the cast.
	 */
	static CommentInfo item(ListView list, int position) {
		return (CommentInfo) list.getAdapter().getItem(position);
	}

	static List<VideoDetailTemplate> templates(VideoPlayerActivity activity) {
		// Sections are direct children of llContainer. Other children are skipped and the order is
		// kept, so index 0 is the topmost section.
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.llContainer);
		List<VideoDetailTemplate> found = new ArrayList<VideoDetailTemplate>();
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i) instanceof VideoDetailTemplate) {
				found.add((VideoDetailTemplate) container.getChildAt(i));
			}
		}
		return found;
	}

	/** The collector's reports, each as its type (ev), an event with its name (ev:en). */
	static List<String> collected(ApiServer server) {
		List<String> found = new ArrayList<String>();
		for (Request r : server.requests("/collector/gs.gif")) {
			// A request with ev=event and en=Seeking gives "event:Seeking"; one with ev=start and
			// no en gives "start".
			found.add(r.param("ev") + (r.param("en") == null ? "" : ":" + r.param("en")));
		}
		return found;
	}

	static boolean playing(VideoPlayerActivity activity, String name) {
		// The isAdPlaying check keeps the pre-roll ad from counting. The path is matched by
		// substring, so "/v101_1.m3u8" picks out one definition's source of one video.
		return !activity.isAdPlaying && activity.player.isPlaying()
				&& activity.player.getVideoPath() != null && activity.player.getVideoPath().contains(name);
	}

	/**
	 * Checks the page's detail, its two lists, the ad-then-source play order, switching
	 * definitions and switching episodes.
	 */
	@Test
	public void pageShowsDetailAndListsAndPlaysAfterTheAd() throws Exception {
		ApiServer server = TestServer.get();
		// Reports are counted before the page opens, so get(reports) below is the report for this
		// play.
		int reports = server.requests("/stat/v1/play/report").size();
		VideoPlayerActivity activity = open(101);

		// Both sections must exist and both adapters must be set; checking the count alone would
		// pass while a section's list is still loading.
		assertTrue(TestServer.waitFor(() -> templates(activity).size() == 2
				&& templates(activity).stream().allMatch(t -> t.getRecyclerView().getAdapter() != null)));
		assertEquals("山海之间", text(activity.findViewById(R.id.tvCollectionName)));
		VideoDetailTemplate episodes = templates(activity).get(0);
		VideoDetailTemplate related = templates(activity).get(1);
		assertEquals("选集", episodes.getName().getText().toString());
		assertEquals(6, episodes.getRecyclerView().getAdapter().getItemCount());
		assertEquals("相关推荐", related.getName().getText().toString());
		assertEquals(8, related.getRecyclerView().getAdapter().getItemCount());

		// the pre-roll ad plays first, then the source of the default definition (高清)
		assertTrue(TestServer.waitFor(() -> playing(activity, "/v101_1.m3u8")));
		// The ad playlist having been requested shows the ad ran before the main source was
		// played.
		assertFalse(server.requests("/hls/3/ad101.m3u8").isEmpty());
		assertTrue(TestServer.waitFor(() -> server.requests("/stat/v1/play/report").size() > reports));
		assertEquals("101", server.requests("/stat/v1/play/report").get(reports).param("videoId"));

		// another definition plays the same video from its own source
		TextView best = null;
		// Exactly one item may be selected, the default one. The loop also finds the 超清 item; if
		// there is none, best stays null and the click below throws.
		for (int i = 0; i < activity.definitionLayout.getChildCount(); i++) {
			TextView item = (TextView) activity.definitionLayout.getChildAt(i);
			assertEquals("高清".equals(item.getText().toString()), item.isSelected());
			if ("超清".equals(item.getText().toString())) {
				best = item;
			}
		}
		best.performClick();
		// The same video switches from source _1 to _2.
		assertTrue(TestServer.waitFor(() -> playing(activity, "/v101_2.m3u8")));
		assertTrue(best.isSelected());

		// an episode of the list plays after its ad
		RecyclerView grid = episodes.getRecyclerView();
		// The second laid-out episode is video 102. playing() stays false while its ad runs, so
		// the wait covers the ad too.
		grid.getChildAt(1).performClick();
		assertTrue(TestServer.waitFor(() -> playing(activity, "/v102_1.m3u8")));
		// The page's videoId follows the episode now playing.
		assertEquals(102, activity.videoId);
	}

	/** A list whose address can't be reached is asked for once more, then dropped from the page. */
	@Test
	public void unreachableListIsRetriedOnceThenDropped() throws Exception {
		ApiServer server = TestServer.get();
		VideoPlayerActivity activity = open(101);
		assertTrue(TestServer.waitFor(() -> templates(activity).size() == 2));
		VideoDetailTemplate related = templates(activity).get(1);
		// Points the section at a path the server doesn't serve, then reloads it through
		// setCategory.
		related.getCategory().url = server.url() + "/gone";
		related.setCategory(related.getCategory(), 101, 0);
		assertTrue(TestServer.waitFor(() -> templates(activity).size() == 1));
		// Two requests means the first one plus a single retry. The logged path shows
		// "/mobile/v1/cms" appended to the category url.
		assertEquals(2, server.requests("/gone/mobile/v1/cms").size());
	}

	/** Full screen asks for landscape; the turn keeps the same page, in full screen and playing. */
	@Test
	public void fullScreenTurnsLandscapeAndKeepsPlaying() throws Exception {
		// Called only so the server is ready before the page loads; the returned server isn't
		// needed.
		TestServer.get();
		ActivityController<VideoPlayerActivity> controller = launch(101);
		VideoPlayerActivity activity = controller.get();
		assertTrue(TestServer.waitFor(() -> playing(activity, ".m3u8")));
		activity.findViewById(R.id.ivToFullScreen).performClick();
		// The click only asks for landscape. The configuration change built below is what the
		// system would then deliver.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

		// Copies the current configuration and swaps width and height, so a 360 by 640 dp portrait
		// screen becomes 640 by 360.
		Configuration land = new Configuration(activity.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		land.screenWidthDp = land.screenHeightDp;
		land.screenHeightDp = activity.getResources().getConfiguration().screenWidthDp;
		controller.configurationChange(land);
		// The same instance after the change shows the page handled the turn itself instead of
		// being recreated.
		assertSame(activity, controller.get());
		assertTrue(activity.player.isFullScreen());
		// The position is taken after the turn, and a later, larger position shows playback went
		// on.
		int position = activity.player.getCurrentPosition();
		assertTrue(TestServer.waitFor(() -> playing(activity, ".m3u8") && activity.player.getCurrentPosition() > position));
	}

	/**
	 * Checks that like and favourite change the server's stored data, and that share opens a
	 * dialog with its four targets.
	 */
	@Test
	public void likeAndFavouriteChangeTheServerAndShareOpensItsTargets() throws Exception {
		ApiServer server = TestServer.get();
		signIn();
		// This is the server's live data, so the increment the server makes shows up in counts.
		JSONObject counts = server.data.object("video").getJSONObject("support").getJSONObject("102");
		int up = counts.getIntValue("up");
		VideoPlayerActivity activity = open(102);
		// Waits until the shown count matches the stored one, so the +1 checked below comes from
		// the click.
		assertTrue(TestServer.waitFor(() -> String.valueOf(up).equals(text(activity.findViewById(R.id.tvPraise)))));

		activity.findViewById(R.id.ivLike).performClick();
		assertTrue(TestServer.waitFor(() -> String.valueOf(up + 1).equals(text(activity.findViewById(R.id.tvPraise)))));
		assertEquals(up + 1, counts.getIntValue("up"));
		// one vote until the counts load again
		int votes = server.requests("/video/support").size();
		activity.findViewById(R.id.ivDislike).performClick();
		assertEquals(votes, server.requests("/video/support").size());

		JSONObject user = null;
		// Finds the record of the user signed in by signIn(), so its favourites can be read from
		// the server's data.
		for (Object o : server.data.array("users")) {
			if ("ticket-10001".equals(((JSONObject) o).getString("ticket"))) {
				user = (JSONObject) o;
			}
		}
		final JSONObject me = user;
		View favourite = activity.findViewById(R.id.ivAddFavorite);
		favourite.performClick();
		// The button turns selected only after the server has answered, so the stored list is
		// checked after this wait.
		assertTrue(TestServer.waitFor(favourite::isSelected));
		assertTrue(me.getJSONArray("favorites").toJSONString().contains("\"videoId\":102"));
		// A second click undoes the favourite and removes the video from the stored list.
		favourite.performClick();
		assertTrue(TestServer.waitFor(() -> !favourite.isSelected()));
		assertFalse(me.getJSONArray("favorites").toJSONString().contains("\"videoId\":102"));

		activity.findViewById(R.id.ivShare).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ShareDialog);
		assertTrue(dialog.isShowing());
		for (int id : new int[] {R.id.tvShareWechat, R.id.tvShareWechatFriends, R.id.tvShareWeibo, R.id.tvShareQzone}) {
			assertTrue(dialog.findViewById(id).isShown());
		}
	}

	/**
	 * Checks comment paging, the checks made before posting, a post followed by a reload, and
	 * praising a comment.
	 */
	@Test
	public void commentsReadPageAndPostAndPraise() throws Exception {
		ApiServer server = TestServer.get();
		signIn();
		VideoPlayerActivity activity = open(101);
		// The comments tab is page 1 of the info pager.
		activity.commentsTab.performClick();
		assertEquals(1, activity.infoPager.getCurrentItem());
		ListView list = (ListView) activity.findViewById(R.id.lvComments);

		// hot header, the three most praised, latest header; pages of 15 follow as the list ends
		assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5));
		// Lays out rows so the header's own view can be read.
		shadowOf(list).populateItems();
		assertEquals("热门评论", text(list.getChildAt(0).findViewById(R.id.tvName)));
		assertEquals(25, item(list, 1).up);
		// Counts the server's stored comments for video 101. Once all pages are in, the adapter
		// holds the 5 leading rows plus all of these. With 20 stored, for example, pages of 15 and
		// 5 bring it to 20 and then to 25.
		int stored = (int) server.data.object("comments").getJSONArray("comments").stream()
				.filter(c -> ((JSONObject) c).getIntValue("videoId") == 101).count();
		scrollToEnd(list);
		assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == 20));
		scrollToEnd(list);
		assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == 5 + stored));
		// This third scroll comes after a short page and must not ask for page 3, which is checked
		// after the post.
		scrollToEnd(list);

		// empty and one-letter comments are refused before anything is sent
		int posts = server.requests("/comment/write").size();
		activity.commentEdit.setText("");
		activity.commentEdit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals("评论内容不能为空", toast());
		activity.commentEdit.setText("好");
		activity.commentEdit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals("评论内容至少两个字", toast());
		assertEquals(posts, server.requests("/comment/write").size());

		// Hot-comment loads are counted before posting, so a larger count after the post shows the
		// reload.
		int reloads = server.requests("/comment/mobile_comment/top").size();
		activity.commentEdit.setText("第一集就很精彩");
		activity.commentEdit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertTrue(TestServer.waitFor(() -> "评论成功".equals(toast())));
		assertEquals("POST", server.requests("/comment/write").get(posts).method);
		assertEquals("a page under 15 ends paging", 0, server.requests("/comment/read").stream()
				.filter(r -> "101".equals(r.param("videoId")) && "3".equals(r.param("pageCount"))).count());
		JSONArray comments = server.data.object("comments").getJSONArray("comments");
		// The server appends the new comment last; its author is the signed-in user.
		JSONObject posted = comments.getJSONObject(comments.size() - 1);
		assertEquals("第一集就很精彩", posted.getString("comment"));
		assertEquals("看剧小王", posted.getString("commentBy"));
		assertEquals(101, posted.getIntValue("videoId"));
		// A successful post clears the input.
		assertEquals("", activity.commentEdit.getText().toString());
		// the list reloads from the hot comments
		assertTrue(TestServer.waitFor(() -> server.requests("/comment/mobile_comment/top").size() > reloads
				&& list.getAdapter().getCount() >= 5 && item(list, 1).up >= 25));

		// praise the most praised comment from its row's panel
		int up = item(list, 1).up;
		shadowOf(list).populateItems();
		// The list was scrolled to its end, so the child index is the adapter position minus the
		// first visible position.
		View row = list.getChildAt(1 - list.getFirstVisiblePosition());
		// Clicking the row opens its panel, which holds the praise button.
		row.performClick();
		row.findViewById(R.id.txtPraise).performClick();
		// The item's count rises only after the server answers, and the stored comment then holds
		// the same count.
		assertTrue(TestServer.waitFor(() -> item(list, 1).up == up + 1));
		int id = item(list, 1).commentId;
		assertTrue(comments.stream().anyMatch(c -> ((JSONObject) c).getIntValue("commentId") == id
				&& ((JSONObject) c).getIntValue("up") == up + 1));
	}

	/**
	 * Checks how the page answers a playback refusal, a members-only video, the buy page, a coupon
	 * refused and a coupon spent.
	 */
	@Test
	public void authRefusalsAskForPurchaseOrOpenTheErrorPage() throws Exception {
		ApiServer server = TestServer.get();
		signIn();
		// a refusal that is not about paying opens the play-error page
		VideoPlayerActivity missing = open(999);
		// Peeking leaves the intent queued, so getNextStartedActivity below returns the same one.
		assertTrue(TestServer.waitFor(() -> shadowOf(missing).peekNextStartedActivity() != null));
		String error = shadowOf(missing).getNextStartedActivity().getStringExtra("url");
		assertTrue(error, error.contains("/mobile/playerror?") && error.contains("code=404"));

		// Video 107 is members-only, so its refusal shows the membership layout instead of
		// playing.
		VideoPlayerActivity activity = open(107);
		assertTrue(TestServer.waitFor(() -> activity.vipLayout.getVisibility() == View.VISIBLE));
		assertEquals("本片为会员专享，开通会员或使用观影券即可观看", activity.vipDescText.getText().toString());

		activity.vipButton.performClick();
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getStringExtra("url").contains("/pay/android/product.html?"));
		assertTrue(pay.getStringExtra("url").contains("iapType=VIPOnly"));

		// no ticket: the server refuses
		activity.payButton.performClick();
		// The pay button opens a confirmation dialog, and btnRight confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
		assertTrue(TestServer.waitFor(() -> "观影券不足".equals(toast())));
		assertFalse(activity.player.isPlaying());

		// a coupon given to the user is spent
		JSONObject coupon = new JSONObject().fluentPut("status", 0);
		// The coupon goes on the first user in the server's list; this relies on that user being
		// the one signed in.
		server.data.array("users").getJSONObject(0).getJSONArray("coupons").add(coupon);
		activity.payButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
		assertTrue(TestServer.waitFor(() -> playing(activity, "/v107_1.m3u8")));
		assertEquals(View.GONE, activity.vipLayout.getVisibility());
		assertEquals("已使用一张观影券", toast());
		// Spending the coupon flips its status from 0 to 1 in the server's data.
		assertEquals(1, coupon.getIntValue("status"));
	}

	/**
	 * With P2P on the episode plays through the local engine; the play URL's uuid names the play on
	 * the video's own host, in its beat and, on leaving, its offline request.
	 */
	@Test
	public void playGoesThroughP2pAndBeatsOnItsHost() throws Exception {
		ApiServer server = TestServer.get();
		// Starts the local P2P engine for this case. The finally block resets it, whether the case
		// passes or fails.
		P2pManagerTest.launch(true, true, 1000000);
		try {
			VideoPlayerActivity activity = open(103);
			// The play url goes through the local engine's "/yfhttpagent/" path.
			assertTrue(TestServer.waitFor(() -> playing(activity, "/yfhttpagent/")));
			// The uuid is read from the query of the url the page played.
			String uuid = UrlParamParser.parse(activity.playerUrl.info).get("uuid");
			// the beat the timer sends a minute into the play, sent now
			((TimerTask) ReflectionHelpers.getField(activity.requestManager, "heartbeatTask")).run();
			assertEquals(uuid, server.requests("/heartbeat.do").get(0).param("uuid"));

			// Leaving through the back button makes the page send its offline request.
			activity.backButton.performClick();
			assertTrue(TestServer.waitFor(() -> !server.requests("/offline.do").isEmpty()));
			assertEquals(uuid, server.requests("/offline.do").get(0).param("uuid"));
		} finally {
			// A new instance is made only to call newProcess, which resets the P2P state for later
			// cases.
			new P2pManagerTest().newProcess();
		}
	}

	/**
	 * A seek holds the play while the segment at the new position loads, with the buffering view
	 * shown; the sampled video reports its start, the seek and its end to the collector.
	 */
	@Test
	public void seekBuffersAndTheSampledVideoReportsToTheCollector() throws Exception {
		ApiServer server = TestServer.get();
		// Video 1701 is the sampled one, so its play sends reports to the collector.
		ActivityController<VideoPlayerActivity> page = launch(1701);
		VideoPlayerActivity activity = page.get();
		assertTrue(TestServer.waitFor(() -> playing(activity, "/v1701_")));
		// a third-party CDN's play starts on the metrics host
		assertTrue(TestServer.waitFor(() -> !server.requests("/metrics/play/start.do").isEmpty()));

		// The server holds each segment for 2 seconds, long enough for the buffering view to be
		// seen.
		server.data.object("player").put("segmentDelay", 2000);
		SeekBar bar = (SeekBar) activity.findViewById(R.id.sbProgressNormal);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		// Set as a user's drag, between start and stop of tracking, the same way a real drag
		// reaches the listener.
		drag.onProgressChanged(bar, 500, true);
		drag.onStopTrackingTouch(bar);
		View buffering = activity.findViewById(R.id.tvBufferringText);
		assertTrue(TestServer.waitFor(buffering::isShown));
		// The position is read while buffering, so a larger one later shows play resumed only
		// after the segment loaded.
		int held = activity.player.getCurrentPosition();
		assertTrue(TestServer.waitFor(() -> !buffering.isShown()));
		assertTrue(TestServer.waitFor(() -> activity.player.getCurrentPosition() > held));

		// Closing the page through pause, stop and destroy is what makes it send the "end" report.
		page.pause().stop().destroy();
		assertTrue(TestServer.waitFor(() -> collected(server).contains("end")));
		assertTrue(collected(server).containsAll(Arrays.asList("start", "event:Seeking")));
	}
}

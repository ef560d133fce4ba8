/*
 * Checks the play history and favourites screens. Data is seeded either on the device
 * (MeTests.record, favourite) or as a fresh server user (signIn). Each screen is opened with the
 * user-centre extras, and rows are read back through rows(), which flattens each list row's
 * visible texts into one string. Taps go through tapRow, and delete flows start with
 * enterManageMode. Signed-in screens load over the network, so each step polls with
 * TestServer.waitFor before asserting. setUp clears ToastUtils' static last-text field so a toast
 * repeated from an earlier test is not swallowed.
 */
package com.rallerel.imgo.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.MeTests;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.localdata.CacheManager;
import com.rallerel.imgo.net.entity.Favorite;
import com.rallerel.imgo.net.entity.PlayRecord;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ToastUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/** The play history and favourites screens as the app opens them: local lists signed out, the server's signed in. */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreensTest extends ServerTest {

	/**
	 * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000, made long by the 1000L factor.
	 */
	private static final long DAY = 24 * 3600 * 1000L;
	/**
	 * Bumped by every signIn call, so each user gets its own uid, nickname and ticket, for example
	 * uid "30001" for the first.
	 */
	private static int users;

	private ApiServer server;
	/**
	 * Taken once per test so seeded times and the expected "today / within a week / earlier"
	 * groupings share one reference point.
	 */
	private final long now = System.currentTimeMillis();

	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
		// ToastUtils drops a repeat of its last text until a timer of an earlier test would clear it
		java.lang.reflect.Field last = ToastUtils.class.getDeclaredField("lastToastText");
		last.setAccessible(true);
		// The field is static, so Field.set takes null as its target object.
		last.set(null, null);
	}

	/** Signed out: leaving a video and its favourite button write the device's lists; both screens show them and open the video again. */
	@Test
	public void videoPageWritesTheLocalListsBothScreensShow() throws Exception {
		ActivityController<VideoPlayerActivity> page = VideoPlayerActivityTest.launch(101);
		VideoPlayerActivity video = page.get();
		// Waits until the ad has finished and the main video has played past 2 seconds before
		// marking it a favourite.
		assertTrue(TestServer.waitFor(() -> !video.isAdPlaying && video.player.getCurrentPosition() > 2000));
		video.findViewById(R.id.ivAddFavorite).performClick();
		// Running the lifecycle through destroy is what leaves the video page, and leaving it
		// writes the local play record.
		page.pause().stop().destroy();

		Activity history = open(PlayHistoryActivity.class);
		ListView records = (ListView) history.findViewById(R.id.list);
		// Section headers are rows of their own and stay even when empty: row 0 is "今天" and row 1
		// is the only record.
		assertEquals(asList("今天", "山海之间 第1集 观看不足1分钟", "一周内", "更早"), rows(records));
		tapRow(records, 1);
		Intent play = shadowOf(history).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(101, play.getIntExtra("videoId", 0));

		Activity favorites = open(FavoriteHistoryActivity.class);
		ListView list = (ListView) favorites.findViewById(R.id.list);
		assertEquals(asList("山海之间 第1集 1分钟前"), rows(list));
		tapRow(list, 0);
		assertEquals(101, shadowOf(favorites).getNextStartedActivity().getIntExtra("videoId", 0));
	}

	/** Signed out: the list groups the records by day, deletes several and then all. */
	@Test
	public void playHistorySignedOutDeletesSeveralThenAll() throws Exception {
		// Positions and lengths here are in seconds: 1250 of 2400 shows as "观看至20分钟" (1250 / 60 ≈
		// 20.8, shown as 20), 600 as 10 minutes, 3000 of 3000 as "已看完" and 30 as under a minute.
		MeTests.record(101, "山海之间 第1集", 1250, 2400, now - 3 * DAY);
		MeTests.record(108, "周末欢乐营 第1集", 3000, 3000, now - 1000);
		MeTests.record(112, "海边的猫 第1集", 30, 720, now);
		MeTests.record(120, "山野纪行 第1集", 600, 1800, now - 10 * DAY);
		Activity activity = open(PlayHistoryActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals("播放记录", text(activity, R.id.txtCenterTitle));
		// Within a day the newest comes first, so 112 (now) precedes 108 (a second earlier). Three
		// days back falls under "一周内" and ten days under "更早".
		assertEquals(asList("今天", "海边的猫 第1集 观看不足1分钟", "周末欢乐营 第1集 已看完", "一周内",
				"山海之间 第1集 观看至20分钟", "更早", "山野纪行 第1集 观看至10分钟"), rows(list));

		Button right = (Button) activity.findViewById(R.id.btnRight);
		enterManageMode(activity);
		assertEquals("取消", right.getText().toString());
		// Positions count the header rows, so 2 is 周末欢乐营 and 4 is 山海之间.
		tapRow(list, 2);
		tapRow(list, 4);
		assertTrue(checked(list, 2) && checked(list, 4) && !checked(list, 1));
		assertEquals("删除2", text(activity, R.id.btnDelete));
		// In manage mode a row tap toggles its box instead of opening the player.
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.btnDelete).performClick();
		// The emptied "一周内" header stays on the list.
		assertEquals(asList("今天", "海边的猫 第1集 观看不足1分钟", "一周内", "更早", "山野纪行 第1集 观看至10分钟"), rows(list));
		// Only 112 and 120 are left on the device, so the deletes reached local storage and not
		// just the adapter.
		assertEquals(asList(112, 120), localRecordIds());

		activity.findViewById(R.id.btnSelecteAll).performClick();
		assertEquals("取消全选", text(activity, R.id.btnSelecteAll));
		// Select all counts only records, not headers: two records among five rows gives "删除2".
		assertEquals("删除2", text(activity, R.id.btnDelete));
		activity.findViewById(R.id.btnDelete).performClick();
		assertTrue(CacheManager.getPlayRecords().isEmpty());
		assertEmptyAndLocked(activity, "暂无播放记录");
	}

	/** Signed out: the favourites list deletes one and then all. */
	@Test
	public void favoritesSignedOutDeleteOneThenAll() throws Exception {
		// Two hours, 150 seconds and 30 seconds ago; the expected labels show 30 seconds as "1分钟前"
		// and 150 seconds as "2分钟前".
		favourite(101, "山海之间 第1集", now - 2 * 3600 * 1000L);
		favourite(108, "周末欢乐营 第1集", now - 150 * 1000L);
		favourite(112, "海边的猫 第1集", now - 30 * 1000L);
		Activity activity = open(FavoriteHistoryActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals("我的收藏", text(activity, R.id.txtCenterTitle));
		assertEquals(asList("海边的猫 第1集 1分钟前", "周末欢乐营 第1集 2分钟前", "山海之间 第1集 2小时前"), rows(list));

		enterManageMode(activity);
		// The favourites list has no headers, so position 1 is 周末欢乐营 (108).
		tapRow(list, 1);
		assertEquals("删除1", text(activity, R.id.btnDelete));
		activity.findViewById(R.id.btnDelete).performClick();
		assertEquals(asList("海边的猫 第1集 1分钟前", "山海之间 第1集 2小时前"), rows(list));
		assertTrue(!CacheManager.isFavorite(108) && CacheManager.isFavorite(101));

		activity.findViewById(R.id.btnSelecteAll).performClick();
		activity.findViewById(R.id.btnDelete).performClick();
		assertTrue(CacheManager.getFavorites().isEmpty());
		assertEmptyAndLocked(activity, "暂无收藏");
	}

	/** Signed in: both lists come from the server (not the device) a page at a time, and deletes go to the server. */
	@Test
	public void signedInListsAndDeletesAreTheServers() throws Exception {
		// Device-only data that must neither show while signed in nor be touched by the server
		// deletes (checked at the end).
		MeTests.record(123, "厨房小事 第1集", 100, 600, now);
		favourite(123, "厨房小事 第1集", now);
		JSONObject user = signIn();
		// The server's times are Unix seconds, not milliseconds.
		long seconds = now / 1000;
		// Two server records: 102 stopped at 1250 s today, and 113 finished twenty days ago. Their
		// titles come from the server's catalogue.
		user.getJSONArray("playHistory").addAll(JSON.parseArray("[{\"videoId\":102,\"playTime\":1250,\"saveTime\":"
				+ seconds + ",\"isEnd\":0,\"from\":\"pc\"},{\"videoId\":113,\"playTime\":720,\"saveTime\":"
				+ (seconds - 20 * 24 * 3600) + ",\"isEnd\":1,\"from\":\"pad\"}]"));
		JSONArray favourites = user.getJSONArray("favorites");
		// 22 favourites, ids 101 to 122, each one second older than the last, so 101 is the newest
		// and sorts first.
		for (int i = 0; i < 22; i++) {
			favourites.add(JSON.parseObject("{\"videoId\":" + (101 + i) + ",\"favoriteTime\":" + (seconds - 86400 * 2 - i) + "}"));
		}

		Activity history = open(PlayHistoryActivity.class);
		ListView records = (ListView) history.findViewById(R.id.list);
		// The list gets its adapter only after the server answers.
		assertTrue(TestServer.waitFor(() -> records.getAdapter() != null));
		assertEquals(asList("今天", "山海之间 第2集 观看至20分钟", "一周内", "更早", "海边的猫 第2集 已看完"), rows(records));
		assertEquals(user.getString("ticket"), last("/user/playHistory").param("ticket"));
		tapRow(records, 1);
		// A server record opens the player at its playTime, passed as the "time" extra.
		assertEquals(1250, shadowOf(history).getNextStartedActivity().getIntExtra("time", 0));
		enterManageMode(history);
		// Row 4 is 113 under "更早".
		tapRow(records, 4);
		history.findViewById(R.id.btnDelete).performClick();
		assertTrue(TestServer.waitFor(() -> rows(records).size() == 4));
		// Only the ticked video goes to the server, and the server's list drops from two to one.
		assertEquals("113", last("/user/removePlayHistory").param("videoId"));
		assertEquals(1, user.getJSONArray("playHistory").size());

		Activity favorites = open(FavoriteHistoryActivity.class);
		ListView list = (ListView) favorites.findViewById(R.id.list);
		assertTrue(TestServer.waitFor(() -> list.getAdapter() != null));
		// The first page holds 20 of the 22 favourites; the adapter counts one row beyond them.
		assertEquals(20, list.getAdapter().getCount() - 1);
		assertEquals("山海之间 第1集", ((TextView) list.getChildAt(0).findViewById(R.id.txtVideoName)).getText().toString());
		enterManageMode(favorites);
		tapRow(list, 0);
		// Rows 0 and 2 are videos 101 and 103.
		tapRow(list, 2);
		favorites.findViewById(R.id.btnDelete).performClick();
		assertTrue(TestServer.waitFor(() -> rows(list).get(0).startsWith("山海之间 第2集")));
		// A multiple delete sends the ids in one request, joined by commas in list order.
		assertEquals("101,103", last("/user/removeFavorite").param("videoId"));
		// 22 − 2 = 20 remain on the server.
		assertEquals(20, favourites.size());
		favorites.findViewById(R.id.btnSelecteAll).performClick();
		// The screen reloads after the delete, so select all covers the 20 now on the server.
		assertEquals("删除20", text(favorites, R.id.btnDelete));
		favorites.findViewById(R.id.btnDelete).performClick();
		assertTrue(TestServer.waitFor(() -> list.getVisibility() == View.GONE));
		assertTrue(favourites.isEmpty());
		assertEmptyAndLocked(favorites, "暂无收藏");

		// The device lists seeded at the start still hold one item each.
		assertEquals(1, CacheManager.getPlayRecords().size());
		assertEquals(1, CacheManager.getFavorites().size());
	}

	/** A ticket the server does not know shows the retry view; a tap on it loads again. */
	@Test
	public void failedLoadOffersARetry() throws Exception {
		JSONObject user = signIn();
		String ticket = user.getString("ticket");
		// Swapping the ticket makes the server reject the load; the real one is put back before
		// the retry tap.
		user.put("ticket", "not-yet");
		user.getJSONArray("favorites").add(JSON.parseObject("{\"videoId\":107,\"favoriteTime\":" + (now / 1000 - 30) + "}"));

		Activity activity = open(FavoriteHistoryActivity.class);
		assertTrue(TestServer.waitFor(() -> shown(activity, R.id.load_failure_root)));
		user.put("ticket", ticket);
		((View) activity.findViewById(R.id.load_failure_root).getParent()).performClick();
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Also waits for the empty view to be gone, since a load that has not finished could leave
		// it showing.
		assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && !shown(activity, R.id.emptyViewRoot)));
		// Video 107's catalogue title with its favourite time 30 seconds back.
		assertEquals(asList("星夜列车 1分钟前"), rows(list));
	}

	private static boolean shown(Activity activity, int id) {
		View view = activity.findViewById(id);
		// isShown also needs every ancestor visible; a screen without the view counts as not
		// shown.
		return view != null && view.isShown();
	}

	private Activity open(Class<? extends Activity> screen) {
		// Both screens are opened with these extras: not in edit mode, entered from the user
		// centre.
		Intent intent = new Intent().putExtra("isEdit", false).putExtra("enterPath", "usercenter");
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Signs in as a new server user, the way the login screen leaves the device. */
	private JSONObject signIn() {
		users++;
		// The user carries empty favourites and playHistory arrays that the tests fill in and the
		// server changes.
		JSONObject user = JSON.parseObject("{\"uid\":\"3000" + users + "\",\"nickname\":\"记录" + users
				+ "\",\"ticket\":\"t-history-" + users + "-" + now + "\",\"isVip\":0,\"favorites\":[],\"playHistory\":[]}");
		server.data.array("users").add(user);
		// The app gets its own copy parsed from the JSON text, so server-side edits to user do not
		// reach AppInfo.
		AppInfo.setUserInfo(JSON.parseObject(user.toJSONString(), UserData.UserInfo.class));
		PrefUtil.putBoolean("user_login", true);
		return user;
	}

	/** What the favourite button saves for a signed-out user. */
	private void favourite(int videoId, String title, long createTime) {
		Favorite favorite = new Favorite(videoId);
		favorite.title = title;
		// The poster image points at the test server, so loading it needs no outside network.
		favorite.image = server.url() + "/img/poster/1.png";
		favorite.createTime = createTime;
		CacheManager.addFavorite(favorite);
	}

	private static List<Integer> localRecordIds() {
		List<Integer> ids = new ArrayList<Integer>();
		for (PlayRecord record : CacheManager.getPlayRecords()) {
			ids.add(record.videoId);
		}
		return ids;
	}

	private void enterManageMode(Activity activity) throws InterruptedException {
		activity.findViewById(R.id.btnRight).performClick();
		View bar = activity.findViewById(R.id.rlOperatingContainer);
		// The operating bar's appearance marks manage mode as entered.
		assertTrue(TestServer.waitFor(() -> bar.getVisibility() == View.VISIBLE));
	}

	/** The list is gone and the empty picture shows; the right button is the icon again and only explains. */
	private static void assertEmptyAndLocked(Activity activity, String toast) {
		assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyViewRoot).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rlOperatingContainer).getVisibility());
		Button right = (Button) activity.findViewById(R.id.btnRight);
		// An empty text means the button shows its icon and not "取消".
		assertEquals("", right.getText().toString());
		// With nothing listed, the tap only toasts and leaves the button as it was.
		right.performClick();
		assertEquals(toast, ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString());
		assertEquals("", right.getText().toString());
	}

	private server.Request last(String path) {
		List<server.Request> sent = server.requests(path);
		// With no request recorded the index is −1 and get throws.
		return sent.get(sent.size() - 1);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void tapRow(ListView list, int position) {
		// Lays the rows out as views. The position doubles as the child index, which holds only
		// while the list starts at its first item.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}

	private static boolean checked(ListView list, int position) {
		shadowOf(list).populateItems();
		// The row's first child is its checkbox; it counts as ticked only when shown and checked.
		CheckBox box = (CheckBox) ((ViewGroup) list.getChildAt(position)).getChildAt(0);
		return box.getVisibility() == View.VISIBLE && box.isChecked();
	}

	/** The texts of the shown rows, each row's texts joined by a space. */
	private static List<String> rows(ListView list) {
		shadowOf(list).populateItems();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			StringBuilder row = new StringBuilder();
			texts(list.getChildAt(i), row);
			// Rows without visible text are skipped. The trailing space is trimmed, so a header
			// row "今天 " becomes "今天".
			if (row.length() > 0) {
				rows.add(row.toString().trim());
			}
		}
		return rows;
	}

	private static void texts(View view, StringBuilder into) {
		// CheckBox is a TextView subclass, so it is excluded by name. Only the view's own
		// visibility is checked, not its parents'.
		if (view instanceof TextView && !(view instanceof CheckBox) && view.getVisibility() == View.VISIBLE) {
			into.append(((TextView) view).getText()).append(' ');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}
}

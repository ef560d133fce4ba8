/*
 * Checks the Me tab opened through MeTests.openMeTab(): what it shows signed out and signed in,
 * where its entries lead, logout through SettingActivity, and the upload of local records and
 * favourites after login. Screens the tab launches are not run. The tests read the started intent
 * from the shadow activity and, where the flow needs it, hand a result back with receiveResult so
 * the tab reacts as on a real return. Sign-in is set up with MeTests.signIn or MeTests.newUser
 * against the server's users, and server.data is read afterwards to see what the app sent.
 */
package com.rallerel.imgo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.MeTests;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.activity.EditInfoActivity;
import com.rallerel.imgo.activity.FavoriteHistoryActivity;
import com.rallerel.imgo.activity.LoginActivity;
import com.rallerel.imgo.activity.SettingActivity;
import com.rallerel.imgo.activity.UserCommentsActivity;
import com.rallerel.imgo.activity.WebActivity;
import com.rallerel.imgo.localdata.CacheManager;
import com.rallerel.imgo.net.entity.Favorite;
import com.rallerel.imgo.net.entity.LastestPlayRecordData;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest extends ServerTest {

	private ApiServer server;
	private MeFragment me;

	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
	}

	private void open() {
		me = MeTests.openMeTab();
	}

	/**
	 * Reads a TextView from the tab's own view, so open() must have set me first.
	 */
	private String text(int id) {
		return ((TextView) me.getView().findViewById(id)).getText().toString();
	}

	/** Signed out: "log in" and the activities; back from login: the user card, the latest records, the offer to buy. */
	@Test
	public void meTabSignedOutThenSignedIn() throws Exception {
		open();
		assertEquals("点击登录", text(R.id.txtName));
		// The activity groups come from the server, so the tab is polled until two groups are
		// present.
		assertTrue(TestServer.waitFor(() -> me.activitiesView.getChildCount() == 2));
		LinearLayout firstGroup = (LinearLayout) me.activitiesView.getChildAt(0);
		assertEquals("新用户福利", ((TextView) firstGroup.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());

		MeTests.tap(me.getView().findViewById(R.id.rlInfoView));
		// The card starts LoginActivity for a result. The intent is kept so that the same one can
		// be answered after sign-in.
		Intent toLogin = shadowOf(me.getActivity()).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The first server user is signed in without running LoginActivity, then RESULT_OK is
		// delivered as the login screen would. After that the tab shows this user's name and
		// records.
		MeTests.signIn(server.data.array("users").getJSONObject(0));
		shadowOf(me.getActivity()).receiveResult(toLogin, Activity.RESULT_OK, null);
		ListView records = me.recordListView;
		// The wait covers both conditions, so the assertions below do not run on a tab that has
		// only part of the user's data.
		assertTrue(TestServer.waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 2
				&& me.getView().findViewById(R.id.txtMemberPurchase).getVisibility() == View.VISIBLE));
		assertEquals("看剧小王", text(R.id.txtName));
		assertEquals("开通会员", text(R.id.txtMemberPurchase));
		assertEquals(View.GONE, me.getView().findViewById(R.id.txtSynchronous).getVisibility());
		LastestPlayRecordData.LastestPlayRecordInfo latest = (LastestPlayRecordData.LastestPlayRecordInfo) records.getAdapter().getItem(0);
		assertEquals("山海之间 第1集", latest.title);
		assertEquals("观看至20分钟", latest.time);
	}

	/** 收藏 and 评论 open the favourites and my-comments screens; 播放记录 keeps its web page. */
	@Test
	public void favouritesAndCommentsEntriesOpenTheirScreens() {
		open();
		// Entries are checked in the order 1, 2, 0. Each tap's started activity is taken off the
		// shadow's queue by getNextStartedActivity, so every tap must be read before the next one.
		assertEquals(FavoriteHistoryActivity.class.getName(), entry(1));
		assertEquals(UserCommentsActivity.class.getName(), entry(2));
		assertEquals(WebActivity.class.getName(), entry(0));
	}

	private String entry(int index) {
		LinearLayout entries = (LinearLayout) me.getView().findViewById(R.id.llRelatedMeView);
		// The tap goes to the entry's rlIndicatorView, and the class name of the activity it
		// started is returned.
		MeTests.tap(entries.getChildAt(index).findViewById(R.id.rlIndicatorView));
		return shadowOf(me.getActivity()).getNextStartedActivity().getComponent().getClassName();
	}

	/** Signed in before the app starts: once the user's info arrives the card opens the editor. */
	@Test
	public void cardOpensTheEditorAfterARestart() throws Exception {
		// newUser signs a fresh user in before the tab exists, as a sign-in kept from an earlier
		// run would.
		MeTests.newUser(server, "重开的人");
		open();
		// The card is tapped only after userInfoEditable is true, which happens once the user's
		// info has arrived.
		assertTrue(TestServer.waitFor(() -> me.userInfoEditable));
		MeTests.tap(me.getView().findViewById(R.id.rlInfoView));
		Intent toEdit = shadowOf(me.getActivity()).getNextStartedActivityForResult().intent;
		assertEquals(EditInfoActivity.class.getName(), toEdit.getComponent().getClassName());
		// The editor receives the whole UserInfo as a Serializable extra under "user".
		assertEquals("重开的人", ((UserData.UserInfo) toEdit.getSerializableExtra("user")).nickname);
	}

	/** Log out in settings: the server drops the ticket and the tab is back to "log in". */
	@Test
	public void logoutFromSettingsSignsOut() throws Exception {
		JSONObject user = MeTests.newUser(server, "要退出的人");
		open();
		MeTests.tap(me.getView().findViewById(R.id.rlSettingView));
		Intent toSettings = shadowOf(me.getActivity()).getNextStartedActivityForResult().intent;
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
		MeTests.tap(settings.findViewById(R.id.btnLogOff));
		// btnRight of the confirmation dialog confirms the logout, after which SettingActivity
		// finishes.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
		assertTrue(TestServer.waitFor(settings::isFinishing));
		// The ticket is gone from the server's record of this user, which shows the logout request
		// reached it.
		assertNull(user.getString("ticket"));
		// The result code SettingActivity set is passed back, so the tab handles it as on a real
		// return.
		shadowOf(me.getActivity()).receiveResult(toSettings, shadowOf(settings).getResultCode(), null);
		assertEquals("点击登录", text(R.id.txtName));
	}

	/** After login the local records and favourites go up: a newer entry wins, new ones are added, local ones are cleared. */
	@Test
	public void syncMergesLocalListsIntoTheUsers() throws Exception {
		JSONObject user = MeTests.newUser(server, "同步用户");
		user.getJSONArray("playHistory").addAll(JSON.parseArray(
				"[{\"videoId\":101,\"playTime\":60,\"saveTime\":1000,\"isEnd\":0,\"from\":\"pc\"},"
						+ "{\"videoId\":102,\"playTime\":90,\"saveTime\":5000000000,\"isEnd\":0,\"from\":\"pc\"}]"));
		// Local times are in milliseconds and server times in seconds, as the favourite's
		// 1500000000000 stored as favoriteTime 1500000000 shows. Local 101 at 3000000000 s is
		// later than the server's 1000, so its 600 wins. Local 102 at 2000000000 s is older than
		// the server's 5000000000, so 90 stays. Local 108 is new, so it is added with from
		// "phone".
		MeTests.record(101, "v101", 600, 2400, 3000000000000L);
		MeTests.record(102, "v102", 30, 2400, 2000000000000L);
		MeTests.record(108, "v108", 120, 2400, 2500000000000L);
		Favorite favorite = new Favorite(112);
		favorite.createTime = 1500000000000L;
		CacheManager.addFavorite(favorite);
		// changeUserUI is true before the tab opens, and it reads false once the sync is done.
		PrefUtil.putBoolean("changeUserUI", true);

		open();
		// The sync is confirmed through btnRight of the dialog the tab shows after opening.
		assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
		// The wait treats both local lists being empty as the end of the sync, before the server
		// data is checked.
		assertTrue(TestServer.waitFor(() -> CacheManager.getPlayRecords().isEmpty() && CacheManager.getFavorites().isEmpty()));
		assertEquals("同步成功", MeTests.toast());

		JSONArray history = user.getJSONArray("playHistory");
		assertEquals(3, history.size());
		assertEquals(600, find(history, 101).getIntValue("playTime"));
		assertEquals(90, find(history, 102).getIntValue("playTime"));
		assertEquals("phone", find(history, 108).getString("from"));
		assertEquals(1500000000L, find(user.getJSONArray("favorites"), 112).getLongValue("favoriteTime"));
		assertTrue(!PrefUtil.getBoolean("changeUserUI", true));
	}

	/**
	 * Returns the first entry with that videoId, or null when none has it.
	 */
	private static JSONObject find(JSONArray list, int videoId) {
		for (int i = 0; i < list.size(); i++) {
			if (list.getJSONObject(i).getIntValue("videoId") == videoId) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}
}

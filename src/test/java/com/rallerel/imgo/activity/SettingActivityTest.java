/*
 * Robolectric tests for the settings screen that go through its rows as a user would. Each test
 * checks the stored preferences, and some also check the cache folder, the test server's data and
 * the activities the screen starts. The helpers build a resumed activity, read a row's info text,
 * tap a section's switch with raw touch events, and pick and confirm an entry in the latest choice
 * dialog. Tests read preference keys such as "isRemind" and "pushmsg_switch" by name, so renaming
 * a key in the screen breaks them. Rows are found by child index, so reordering a section's rows
 * breaks them too.
 */
package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;
import com.dianjing.yingshi.free.R;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ServerTest {

	private static SettingActivity start() {
		// setup() moves the activity through create, start and resume, so its views and listeners
		// exist when it is returned.
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/**
	 * Rows are counted from 0 in layout order. The tests use download row 1 as storage, row 2 as
	 * quality, and rows 0 and 2 of the other section as cache and help.
	 */
	private static String info(LinearLayout section, int row) {
		return ((TextView) section.getChildAt(row).findViewById(R.id.txtInfo)).getText().toString();
	}

	private static View switchIn(LinearLayout section) {
		// Only the first row of a section is expected to hold a switch.
		return section.getChildAt(0).findViewById(R.id.switchBtn);
	}

	private static void tap(LinearLayout section) {
		View view = switchIn(section);
		// A down then an up at the same point with no move in between is a plain tap. The drag
		// test below differs only by its move.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Picks an entry of the latest choice dialog and confirms it. */
	private static void choose(int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The item click only checks the entry; the positive button commits it. Idling the main
		// looper then runs whatever the click posted before the test reads the result.
		shadowOf(dialog.getListView()).performItemClick(item);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The other rows ignore a click within 500 ms of the last one. */
	private static void clickRow(View row) throws InterruptedException {
		long since = System.currentTimeMillis();
		// Waiting past 600 ms clears the 500 ms window with a 100 ms margin, whatever row was
		// clicked last.
		TestServer.waitFor(() -> System.currentTimeMillis() - since > 600);
		row.performClick();
	}

	/** Switches persist; the push switch sets and deletes its tag through the push service and follows its answer. */
	@Test
	public void switchesPersistAndAct() throws Exception {
		// The push service is started first so that the push switch has a running service to set
		// and delete its tag through.
		PushManager.startWork(RuntimeEnvironment.getApplication(), 0, "api-key");
		SettingActivity activity = start();
		tap((LinearLayout) activity.findViewById(R.id.viewPlayRemindSetting));
		// The default passed here is true, so only a stored false passes. A single tap turns
		// remind off.
		assertFalse(PrefUtil.getBoolean("isRemind", true));
		// dragged off its left edge, the switch stays off
		View remind = switchIn((LinearLayout) activity.findViewById(R.id.viewPlayRemindSetting));
		// The finger goes down at x 5 and moves to x -40, off the left edge, so this is a drag
		// rather than a tap. Remind must stay off.
		remind.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 0, 0));
		remind.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -40, 0, 0));
		remind.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -40, 0, 0));
		assertFalse(PrefUtil.getBoolean("isRemind", true));
		tap(activity.downloadLayout);
		assertTrue(PrefUtil.getBoolean("unwifi_download", false));

		tap(activity.pushLayout);
		// The push pref changes only after the push service answers, so the test polls for it. The
		// popup dialog must be closed by then.
		assertTrue(TestServer.waitFor(() -> PrefUtil.getBoolean("pushmsg_switch", false)));
		assertTrue(activity.pushSwitchOn);
		assertFalse(activity.popupDialog.isShowing());
		tap(activity.pushLayout);
		// The default is true here so that only a stored false ends the wait.
		assertTrue(TestServer.waitFor(() -> !PrefUtil.getBoolean("pushmsg_switch", true)));
		assertFalse(activity.pushSwitchOn);
	}

	/** Clear cache empties the cache folder after confirm; help opens the web page. */
	@Test
	public void clearCacheAndHelp() throws Exception {
		// Makes sure the test server is running before the screen asks it for anything.
		TestServer.get();
		File cached = new File(StorageUtils.getCacheDirectory(RuntimeEnvironment.getApplication()), "poster.png");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// 4096 bytes show as "4.0K". After the clear, the row shows "0B".
			out.write(new byte[4096]);
		}
		SettingActivity activity = start();
		LinearLayout other = (LinearLayout) activity.findViewById(R.id.viewOtherSetting);
		assertEquals("4.0K", info(other, 0));
		clickRow(other.getChildAt(0));
		// btnRight is the confirm button of the clear dialog. The file is deleted off the calling
		// thread, so the next line polls.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
		TestServer.waitFor(() -> !cached.exists());
		assertEquals("0B", info(other, 0));

		clickRow(other.getChildAt(2));
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The help row opens WebActivity with the help page's address in its "url" extra.
		assertTrue(web.getStringExtra("url").contains("/help/android?"));
	}

	/** Quality starts at 高清 and storage at the stored path; both choices persist; the red dot shows until the screen is left. */
	@Test
	public void choicesPersist() {
		Context context = RuntimeEnvironment.getApplication();
		// Two mounted volumes, "phone" then "card", give the storage dialog two entries. Index 1
		// is "card".
		for (String name : new String[] {"phone", "card"}) {
			File dir = new File(context.getFilesDir(), name);
			dir.mkdirs();
			shadowOf((android.os.storage.StorageManager) context.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
					new StorageVolumeBuilder(name, dir, name, Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
		}
		SettingActivity activity = start();
		assertEquals("高清", info(activity.downloadLayout, 2));
		assertEquals(View.VISIBLE, activity.pushLayout.getChildAt(0).findViewById(R.id.txtRedNewMsg).getVisibility());
		activity.downloadLayout.getChildAt(2).performClick();
		// The checked position 1 shows that 高清 is the second quality entry. Choosing index 2 (超清)
		// stores 2 under "qualitysetting_download".
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		choose(2);
		assertEquals(2, PrefUtil.getInt("qualitysetting_download", -1));

		activity.downloadLayout.getChildAt(1).performClick();
		choose(1);
		// The stored path is the path of storage device 1, the one just chosen.
		assertEquals(activity.storageDevices.get(1).path, PrefUtil.getString("sdCard_download", ""));

		// A separate instance is set up and paused only to clear the dot, so the fresh instance
		// below sees it gone.
		Robolectric.buildActivity(SettingActivity.class).setup().pause(); // leaving clears the dot
		SettingActivity again = start();
		assertEquals("超清", info(again.downloadLayout, 2));
		assertEquals(View.GONE, again.pushLayout.getChildAt(0).findViewById(R.id.txtRedNewMsg).getVisibility());
		again.downloadLayout.getChildAt(1).performClick();
		// Storage is checked at position 1 again, so the stored path maps back to its entry.
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
	}

	/** Log off asks first; after confirm the server ends the session and the screen closes signed out. */
	@Test
	public void logOffSignsOutAfterConfirm() throws Exception {
		// The second server user gets the same ticket the prefs carry. A null ticket afterwards
		// shows that the server ended that session.
		JSONObject user = TestServer.get().data.array("users").getJSONObject(1);
		user.put("ticket", "ticket-logoff");
		PrefUtil.putBoolean("user_login", true);
		PrefUtil.putString("ticket", "ticket-logoff");
		SettingActivity activity = start();

		activity.findViewById(R.id.btnLogOff).performClick();
		// btnLeft cancels, so the user must still be signed in.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
		assertTrue(PrefUtil.getBoolean("user_login", false));
		activity.findViewById(R.id.btnLogOff).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
		// The sign-out waits on the server, so the test polls until the screen finishes. It should
		// finish with RESULT_OK and with the login prefs cleared.
		assertTrue(TestServer.waitFor(activity::isFinishing));
		assertFalse(PrefUtil.getBoolean("user_login", true));
		assertEquals("", PrefUtil.getString("ticket", ""));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertNull(user.getString("ticket"));
	}
}

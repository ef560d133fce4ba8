/*
 * Exercises MainActivity through launch, whose boolean becomes the show_main_ad extra that turns
 * the splash and the ad on or off. setUp replaces ChannelDetailFragment's static channelCache with
 * an empty SparseArray, because the back-twice test leaves it null and another test counts its
 * entries. The tests cover the splash, badge and ad sequence with the tabs and last record behind
 * it, the interval that gates checkUpdate, the user tab's red dot, and the double back press that
 * exits. Timed steps are waited out with TestServer.waitFor and measured with
 * SystemClock.uptimeMillis.
 */
package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.fragment.ChannelDetailFragment;
import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.localdata.CacheManager;
import com.rallerel.imgo.net.entity.PlayRecord;
import com.rallerel.imgo.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

	@Before
	public void setUp() throws Exception {
		// Called only for its effect; the returned server is not kept.
		TestServer.get();
		ChannelDetailFragment.channelCache = new SparseArray<>();
	}

	private static ActivityController<MainActivity> launch(boolean splash) {
		Intent intent = new Intent(ImgoApplication.getAppContext(), MainActivity.class).putExtra("show_main_ad", splash);
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	private static int drawableRes(ImageView view) {
		// The resource id the drawable was created from, so a shown image can be compared with an
		// R.drawable id.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The splash shows the channel's badge, then the stored ad for its duration, then the four tabs with the channels and the last record. */
	@Test
	public void startShowsSplashThenTabs() throws Exception {
		// The stored ad is a 20 by 30 PNG written to the files directory.
		File ad = new File(ImgoApplication.getAppContext().getFilesDir(), "ad 1.png");
		try (FileOutputStream out = new FileOutputStream(ad)) {
			Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The path is stored URL-encoded, so the space in the file name turns "ad 1.png" into
		// "ad+1.png" in the preference, and the activity has to decode it to find the file.
		PrefUtil.putString("ad_file_path", URLEncoder.encode(ad.getPath(), "UTF-8"));
		// A record for video 101 at 600 of 2400, created now; it should come back as the
		// last-record line shown under the channels.
		PlayRecord record = new PlayRecord();
		record.videoId = 101;
		record.title = "山海之间 第1集";
		record.createTime = System.currentTimeMillis();
		record.time = 2400;
		record.watchTime = 600;
		CacheManager.addPlayRecord(record);

		MainActivity activity = launch(true).get();
		assertTrue(activity.startLayout.isShown());
		assertTrue(activity.channelImage.isShown());
		assertEquals(R.drawable.icon_xiaomi, drawableRes(activity.channelImage));
		assertTrue(activity.adImage.isShown());
		assertTrue(activity.adShown);

		// the splash goes at 2 s; the ad stays over the tabs for its ad_duration, then goes
		assertTrue(TestServer.waitFor(() -> !activity.startLayout.isShown()));
		// Uptime when the splash went; the ad must stay up for at least 3000 ms after this.
		long splashEnd = SystemClock.uptimeMillis();
		assertTrue(activity.adImage.isShown());
		assertTrue(TestServer.waitFor(() -> !activity.adImage.isShown()));
		assertTrue(SystemClock.uptimeMillis() - splashEnd >= 3000);
		TabWidget tabs = (TabWidget) activity.findViewById(android.R.id.tabs);
		assertEquals(4, tabs.getTabCount());
		assertEquals(0, activity.getTabHost().getCurrentTab());
		RadioGroup channels = (RadioGroup) activity.findViewById(R.id.radioGroup);
		// Nine channel buttons once the server's channel list has loaded.
		assertTrue(TestServer.waitFor(() -> channels.getChildCount() == 9));
		TextView last = (TextView) activity.findViewById(R.id.last_record);
		assertTrue(TestServer.waitFor(() -> last.isShown()));
		assertEquals("上次看到：山海之间 第1集", last.getText().toString());

		// The fourth tab, index 3, carries the tag userCenter.
		tabs.getChildTabViewAt(3).performClick();
		assertEquals("userCenter", activity.getTabHost().getCurrentTabTag());
	}

	/** The update check runs only when more than the interval has passed since the stored stamp. */
	@Test
	public void checkUpdateKeepsItsInterval() {
		// The stamp is 60 s old. With a one-day interval (86,400,000 ms) the check is not yet due
		// and the stamp stays the same; with a 30,000 ms interval, 60,000 ms have already passed,
		// so the check runs and writes a newer stamp.
		MainActivity activity = launch(false).get();
		long stamp = System.currentTimeMillis() - 60000;
		PrefUtil.putLong("umeng_last_update_time", stamp);
		activity.checkUpdate(1000L * 60 * 60 * 24);
		assertEquals(stamp, PrefUtil.getLong("umeng_last_update_time", 0));
		activity.checkUpdate(1000L * 30);
		assertTrue(PrefUtil.getLong("umeng_last_update_time", 0) > stamp);
	}

	/** Version 4.3.1 shows the red dot on the user tab until display_reddot turns false; the next resume hides it. */
	@Test
	public void redDotUntilDisplayRedDotIsFalse() {
		ActivityController<MainActivity> controller = launch(false);
		assertEquals("4.3.1", controller.get().appVersion);
		TabWidget tabs = (TabWidget) controller.get().findViewById(android.R.id.tabs);
		// The dot sits on tab 3 only; tab 0 keeps its own dot gone.
		View dot = tabs.getChildTabViewAt(3).findViewById(R.id.ivRedDot);
		assertEquals(View.VISIBLE, dot.getVisibility());
		assertEquals(View.GONE, tabs.getChildTabViewAt(0).findViewById(R.id.ivRedDot).getVisibility());

		PrefUtil.putBoolean("display_reddot", false);
		// The dot is only re-read on resume, which is why the preference change needs a pause and
		// resume before it shows.
		controller.pause().resume();
		assertEquals(View.GONE, dot.getVisibility());
	}

	/** The first back shows the exit hint; a second one within 2 s finishes and drops the channel cache. */
	@Test
	public void backTwiceExits() throws Exception {
		MainActivity activity = launch(false).get();
		// the pages the pager keeps load before the exit drops their cache
		assertTrue(TestServer.waitFor(() -> ChannelDetailFragment.channelCache.size() == 2));
		// The first back press is consumed (true) and does not finish the activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());
		// The exit hint is a toast with a custom view, so its text is read from tvToast inside
		// that view.
		TextView hint = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast);
		assertEquals("再按一次退出", hint.getText().toString());

		// A second press right after the first falls within the 2 s window, so the activity
		// finishes and sets channelCache to null.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertNull(ChannelDetailFragment.channelCache);
	}
}

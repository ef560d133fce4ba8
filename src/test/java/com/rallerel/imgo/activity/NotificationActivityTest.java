/*
 * Checks where NotificationActivity sends the user for each combination of notification_type,
 * type, id and content, with the is_notification preference set or cleared first. route builds the
 * activity, takes the single intent it starts, and reduces it to the simple class name, adding the
 * main_tab_id extra when present. No server is involved, so the class does not extend ServerTest.
 */
package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rallerel.imgo.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

	/** The screen NotificationActivity opens, as "Class" or "Class#tab" for the main screen. */
	private static String route(boolean relayed, int notificationType, int type, int id, String content) {
		PrefUtil.putBoolean("is_notification", relayed);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)
				.putExtra("notification_type", notificationType).putExtra("type", type).putExtra("id", id)
				.putExtra("content", content).putExtra("video_id", id);
		NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Strips everything up to the last dot, so ".activity.MainActivity" becomes
		// "MainActivity".
		String name = started.getComponent().getShortClassName().replaceFirst(".*\\.", "");
		// The -1 default is never used, because hasExtra has already confirmed the extra.
		return started.hasExtra("main_tab_id") ? name + "#" + started.getIntExtra("main_tab_id", -1) : name;
	}

	/** Push types, their fallbacks, the download notices, and an open without the relay's flag. */
	@Test
	public void routesByType() {
		assertEquals("MainActivity#0", route(true, 1, 0, 0, ""));
		assertEquals("VideoPlayerActivity", route(true, 1, 1, 101, ""));
		// A content starting with http opens the web page; a plain word such as "page" falls back
		// to tab 0, as an unknown type 9 does.
		assertEquals("WebActivity", route(true, 1, 2, 0, "http://example.invalid/page"));
		assertEquals("MainActivity#0", route(true, 1, 2, 0, "page"));
		assertEquals("LiveConcertActivity", route(true, 1, 3, 7, ""));
		assertEquals("MainActivity#0", route(true, 1, 9, 7, ""));
		// Notification type 2 opens the download screen, and type 3 opens tab 2 of the main
		// screen.
		assertEquals("DownloadCachingActivity", route(true, 2, 0, 0, ""));
		assertEquals("MainActivity#2", route(true, 3, 0, 999, ""));
		// Without the flag, a type-1 push that would play video 101 opens tab 0 instead, while
		// type 3 still reaches tab 2.
		assertEquals("MainActivity#0", route(false, 1, 1, 101, ""));
		assertEquals("MainActivity#2", route(false, 3, 0, 999, ""));
	}
}

/*
 * Checks the about screen's hidden developer entry and the test screen's toggles. Taps are raw
 * down events sent to the logo, and idling the looper past a second lets the tap count lapse. The
 * toggle test records the static flags first and clicks each toggle twice, so the global state
 * ends as it began.
 */
package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.global.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends ServerTest {

	/**
	 * Sends only ACTION_DOWN events at (0, 0), with no matching up event.
	 */
	private static void tap(View view, int times) {
		for (int i = 0; i < times; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		}
	}

	/** Version shown; ten quick taps open the password dialog, and a wrong password opens nothing. */
	@Test
	public void tenTapsOpenTheDeveloperDialogWhoseGateHolds() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("v4.3.1", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());

		View logo = activity.findViewById(R.id.ivAbout);
		tap(logo, 5);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the count lapses
		// Nine taps after the lapse are one short of ten, so no dialog yet; the tenth opens it,
		// which shows the earlier five were forgotten.
		tap(logo, 9);
		assertNull(ShadowDialog.getLatestDialog());
		tap(logo, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.etPassword)).setText("123456");
		// The dialog closes either way, so only the absence of a started activity shows the
		// password gate held.
		dialog.findViewById(R.id.btnConfirm).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Each toggle flips its flag and back: the API host, the proxy and the log output. */
	@Test
	public void testScreenSwitchesHostProxyAndLog() throws Exception {
		// Fetching the server points the hosts at it before the toggles read them.
		TestServer.get();
		boolean proxy = AppConstants.proxyEnabled;
		boolean log = AppConstants.logEnabled;
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		activity.apiTestToggle.performClick();
		activity.proxyToggle.performClick();
		activity.logToggle.performClick();
		// assertSame checks identity, so baseUrl must be assigned the TEST_HOST string itself, not
		// an equal copy.
		assertSame(AppConfig.TEST_HOST, AppConfig.baseUrl);
		assertEquals(!proxy, AppConstants.proxyEnabled);
		assertEquals(!log, AppConstants.logEnabled);
		// The second click of each toggle must restore every flag.
		activity.apiTestToggle.performClick();
		activity.proxyToggle.performClick();
		activity.logToggle.performClick();
		assertSame(AppConfig.RELEASE_HOST, AppConfig.baseUrl);
		assertEquals(proxy, AppConstants.proxyEnabled);
		assertEquals(log, AppConstants.logEnabled);
	}
}

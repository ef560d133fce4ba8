/*
 * Checks the live channel screen, opened as the recommend tab would open it, via
 * LivePlayerActivity.start from a bare host with the started intent rebuilt and the player given a
 * surface. The three cases are a working HLS channel, an unreachable playlist that must toast and
 * close, and a scripted stall on the system player that must show and hide the buffering view.
 * toastText is shared with the concert tests. The @After method puts the static decoder switch
 * back to software, because the stall test turns it on for the whole process.
 */
package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.common.widget.ImgoPlayerTest;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.global.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest extends ServerTest {

	@After
	public void softwareDecoder() {
		AppConstants.useHardwareDecoder = false;
	}

	/** Opens the screen with the intent the recommend tab's live template sends. */
	static LivePlayerActivity open(String name, String url) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LivePlayerActivity.start(host, name, url);
		Intent intent = shadowOf(host).getNextStartedActivity();
		LivePlayerActivity activity = Robolectric.buildActivity(LivePlayerActivity.class, intent).setup().get();
		ImgoPlayerTest.createSurface(activity.player);
		return activity;
	}

	/** The app's toasts carry their text in their own view. */
	static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
	}

	@Test
	public void liveChannelPlaysFromTheTemplateIntent() throws Exception {
		ApiServer server = TestServer.get();
		LivePlayerActivity activity = open("综合频道", server.url() + "/hls/live/ch1.m3u8");
		ImgoPlayer player = activity.player;

		assertTrue(TestServer.waitFor(player::isPlaying));
		// The playlist is fetched exactly once for the whole playback.
		assertEquals(1, server.requests("/hls/live/ch1.m3u8").size());
		assertEquals("综合频道", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
		// a live stream has no length and never completes
		assertEquals(0, player.getDuration());
		int position = player.getCurrentPosition();
		// The result is not asserted; the wait just lets more than a second of playback pass
		// before checking it is still playing.
		TestServer.waitFor(() -> player.getCurrentPosition() > position + 1000);
		assertTrue(player.isPlaying());

		// a tap shows the title bar; its back button closes the screen
		player.showController();
		activity.findViewById(R.id.ivFullscreenBack).performClick();
		// Closing happens straight away, with no wait needed.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unreachableStreamShowsTheErrorAndCloses() throws Exception {
		ApiServer server = TestServer.get();
		LivePlayerActivity activity = open("综合频道", server.url() + "/gone/ch9.m3u8");

		// The failed load closes the screen by itself.
		assertTrue(TestServer.waitFor(activity::isFinishing));
		assertEquals(activity.getString(R.string.player_fail_to_play), toastText());
		// the same text again is dropped until this toast's timer has run out
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
	}

	/** The system player (hardware decoding) reports stalls; the buffering view shows while one lasts. */
	@Test
	public void bufferingViewShowsDuringAStall() throws Exception {
		AppConstants.useHardwareDecoder = true;
		// This address is never fetched: Robolectric's ShadowMediaPlayer serves it from the
		// MediaInfo registered below.
		String url = "http://127.0.0.1/hls/live/ch2.m3u8";
		// A 600,000 ms stream with no preparation delay, stalling at 2 s for 3 s.
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600000, 0);
		info.scheduleBufferUnderrunAtOffset(2000, 3000);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				android.net.Uri.parse(url)), info);
		LivePlayerActivity activity = open("卫视频道", url);
		// The buffering container is the text's grandparent.
		View buffering = (View) activity.bufferingText.getParent().getParent();

		assertTrue(TestServer.waitFor(activity.player::isPlaying));
		assertTrue(TestServer.waitFor(() -> buffering.getVisibility() == View.VISIBLE));
		assertTrue(activity.bufferingText.getText().toString().startsWith(activity.getString(R.string.player_loading)));
		assertTrue(TestServer.waitFor(() -> buffering.getVisibility() != View.VISIBLE));
		// A stall leaves the screen open, unlike a failed load.
		assertFalse(activity.isFinishing());
	}
}

/*
 * Drives the custom video player end to end against the test server inside a plain Robolectric
 * activity. newPlayer builds the player on a set-up activity. start hands it a source, then fires
 * the surface callbacks by hand so whatever the player does on surface creation still runs. Each
 * test records listener callbacks as strings and lets TestServer.waitFor run the main looper until
 * the expected state appears. The error test collects its codes in a two-slot array because a
 * lambda can only write into an effectively final holder.
 */
package com.rallerel.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rallerel.common.util.PlaybackHelper;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ImgoPlayerTest extends ServerTest {

	/** A player in a plain activity, on the software engine, as the play screens make theirs. */
	public static ImgoPlayer newPlayer() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PlaybackHelper.setDecodeMode(1);
		ImgoPlayer player = new ImgoPlayer(activity);
		activity.setContentView(player);
		return player;
	}

	/** Starts the source; the surface arrives. */
	public static void start(ImgoPlayer player, String url, String videoId) {
		player.startPlayer("第" + videoId + "集", url, videoId);
		createSurface(player);
	}

	/** The player's surface arrives as Android would hand it over (Robolectric never creates it). */
	public static void createSurface(ImgoPlayer player) {
		// The SurfaceView is taken as the player's first child, so the cast fails if the player's
		// layout ever puts another view first.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) player.getChildAt(0)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/** A 30-second episode from the server plays, pauses, seeks and completes. */
	@Test
	public void playsSeeksPausesCompletes() throws Exception {
		ApiServer server = TestServer.get();
		List<String> events = new ArrayList<String>();
		ImgoPlayer player = newPlayer();
		// The prepared listener starts playback itself, which is why the recorded order is
		// prepared, then start.
		player.setOnPreparedListener(control -> {
			events.add("prepared");
			player.play();
		});
		player.setOnStartListener(() -> events.add("start"));
		player.setOnPauseListener(() -> events.add("pause"));
		player.setOnSeekCompleteListener(control -> events.add("seeked"));
		player.setOnCompletionListener(control -> events.add("completion"));
		start(player, server.url() + "/hls/30/v150_1.m3u8", "150");

		// waitFor gives up after about 10 s and returns false, so a stalled player fails the
		// assertion instead of hanging the run.
		assertTrue(TestServer.waitFor(player::isPlaying));
		assertEquals("[prepared, start]", events.toString());
		assertEquals(30000, player.getDuration());

		player.pause();
		assertFalse(player.isPlaying());
		player.play();
		assertTrue(player.isPlaying());

		// Seeking to 27000 of 30000 ms leaves 3 s to play, short enough for completion to arrive
		// inside waitFor's bound.
		player.seekTo(27000);
		assertTrue(TestServer.waitFor(() -> events.contains("seeked")));
		assertTrue(TestServer.waitFor(() -> events.contains("completion")));
	}

	@Test
	public void unreachableSourceReachesTheErrorListener() throws Exception {
		ApiServer server = TestServer.get();
		int[] error = new int[2];
		ImgoPlayer player = newPlayer();
		player.setOnErrorListener((control, what, extra) -> {
			error[0] = what;
			error[1] = extra;
			return true;
		});
		start(player, server.url() + "/gone/v1_1.m3u8", "1");

		// error[0] starts at 0, so any nonzero what shows the listener ran; returning true from it
		// reports the error as handled.
		assertTrue(TestServer.waitFor(() -> error[0] != 0));
		assertEquals(1, error[0]);
		assertEquals(-1004, error[1]);
		assertFalse(player.isPrepared());
	}
}

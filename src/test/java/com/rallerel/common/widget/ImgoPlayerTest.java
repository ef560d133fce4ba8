package com.rallerel.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alnonia.videotracker.c.f;
import com.alnonia.videotracker.config.TrackerConfig;
import com.alnonia.videotracker.core.Player;
import com.alnonia.videotracker.h_2;
import com.alnonia.videotracker.model.SessionInfo;
import com.rallerel.common.util.PlaybackHelper;
import com.rallerel.imgo.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;
import server.Request;

@RunWith(RobolectricTestRunner.class)
public class ImgoPlayerTest {

	/** A player in a plain activity, on the software engine, as the play screens make theirs. */
	public static ImgoPlayer newPlayer() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PlaybackHelper.setDecodeMode(1);
		ImgoPlayer player = new ImgoPlayer(activity);
		activity.setContentView(player);
		return player;
	}

	/** Starts the source; the surface arrives as Android would hand it over. */
	public static void start(ImgoPlayer player, String url, String videoId) {
		player.startPlayer("第" + videoId + "集", url, videoId);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) player.getChildAt(0)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	static List<Request> reports(ApiServer server, String path, String type) {
		List<Request> found = new ArrayList<Request>();
		for (Request r : server.requests(path)) {
			if (type.equals(r.param("ev"))) {
				found.add(r);
			}
		}
		return found;
	}

	/**
	 * A 30-second episode plays from the server while the tracker follows it as the video page
	 * hands it the player's events, then reports the session to the collector.
	 */
	@Test
	public void playsSeeksPausesCompletesAndIsTracked() throws Exception {
		ApiServer server = TestServer.get();
		List<String> events = new ArrayList<String>();
		ImgoPlayer player = newPlayer();
		TrackerConfig.setSampleRate(1.0);
		SessionInfo session = new SessionInfo("150");
		session.eventLabel = "第150集";
		Player tracker = h_2.a("GVD-T", "GSD-T", player.getContext()).a(session, new com.alnonia.videotracker.e.d() {
			public double a() { return 0; }
			public double b() { return 0; }
			public double c() { return player.getCurrentPosition() / 1000.0; }
		});
		player.setOnPreparedListener(control -> {
			events.add("prepared");
			player.play();
			f info = new f();
			info.a = player.getDuration() / 1000;
			tracker.endPreparing(true, info);
		});
		player.setOnStartListener(() -> events.add("start"));
		player.setOnPauseListener(() -> {
			events.add("pause");
			tracker.setState("paused");
		});
		player.setOnSeekCompleteListener(control -> {
			events.add("seeked");
			tracker.setState("playing");
		});
		player.setOnCompletionListener(control -> {
			events.add("completion");
			tracker.endPlay();
		});
		tracker.beginPreparing();
		start(player, server.url() + "/hls/30/v150_1.m3u8", "150");

		assertTrue(TestServer.waitFor(player::isPlaying));
		assertEquals("[prepared, start]", events.toString());
		assertEquals(30000, player.getDuration());

		player.pause();
		player.play();
		tracker.setState("playing");

		tracker.setState("seeking");
		player.seekTo(27000);
		assertTrue(TestServer.waitFor(() -> events.contains("seeked")));
		assertTrue(TestServer.waitFor(() -> events.contains("completion")));

		// start, the seek as an event, and the end with the session's figures
		assertTrue(TestServer.waitFor(() -> !reports(server, "/collector/gs.gif", "end").isEmpty()));
		Request begin = reports(server, "/collector/gs.gif", "start").get(0);
		assertEquals("preparing", begin.param("st"));
		assertEquals("30", begin.param("dur"));
		assertEquals("Seeking", reports(server, "/collector/gs.gif", "event").get(0).param("en"));
		Request end = reports(server, "/collector/gs.gif", "end").get(0);
		assertEquals(tracker.getSessionId(), end.param("sid"));
		assertEquals("150", end.param("vid"));
		assertEquals("stopped", end.param("st"));
		assertEquals("1", end.param("pc"));
		assertEquals("30.0", end.param("pos"));
		assertEquals("GVD-T", end.param("pid"));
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

		assertTrue(TestServer.waitFor(() -> error[0] != 0));
		assertEquals(1, error[0]);
		assertEquals(-1004, error[1]);
		assertFalse(player.isPrepared());
	}
}

/*
 * Robolectric tests for the video tracker's rules: the report interval table, buffer counting and
 * health, the sampling rate, and fallback of reports to a backup collector. The last test points
 * the collector host at a down path on the local test server, then waits for the start and end
 * events on the backup path. LocalHosts.pointAt restores the host settings afterwards. The helpers
 * build a tracker, build a one-value buffer segment, and find a sent request by session id and
 * event type.
 */
package com.alnonia.videotracker.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alnonia.videotracker.c.MediaInfo;
import com.alnonia.videotracker.config.IntervalTable;
import com.alnonia.videotracker.config.TrackerConfig;
import com.alnonia.videotracker.e.PlaybackDataProvider;
import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.model.SessionInfo;
import com.rallerel.imgo.LocalHosts;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.global.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ApiServer;
import server.Request;

@RunWith(RobolectricTestRunner.class)
public class TrackerRulesTest extends ServerTest {

	/**
	 * Fixed playback data of 800 bitrate and 25 fps; the end report is expected to carry br 800.0.
	 */
	static final PlaybackDataProvider LIVE = new PlaybackDataProvider() {
		public double getBitrate() { return 800; }
		public double getFrameRate() { return 25; }
	};

	static VideoTracker tracker() {
		return VideoTracker.create("GVD-T", "GSD-T", RuntimeEnvironment.getApplication());
	}

	static BufferSegment segment(double seconds) {
		BufferSegment segment = new BufferSegment(0);
		segment.add(seconds);
		return segment;
	}

	/** The report interval is that of the smallest length bound not below the video's length. */
	@Test
	public void intervalFollowsTheVideoLength() {
		IntervalTable table = new IntervalTable();
		// 30 maps to 5 and 31 to 10, so each length bound is inclusive.
		assertEquals(5, table.getInterval(30));
		assertEquals(10, table.getInterval(31));
		assertEquals(20, table.getInterval(200));
		assertEquals(60, table.getInterval(900));
		// Lengths past the largest bound get the maximum interval, 60.
		assertEquals(60, table.getInterval(5000));
		assertEquals(60.0, TrackerConfig.getMaxInterval(), 0);
	}

	/** A period counts as buffered from 0.2 s; the buffer is healthy while under a fifth of the periods buffered and the present one is under 60 s. */
	@Test
	public void bufferJudge() {
		assertEquals(0, segment(0.1).getCount());
		assertEquals(1, segment(0.3).getCount());
		assertEquals(2, segment(1.6).getCount());

		BufferJudge judge = new BufferJudge();
		BufferSegment[] oneOfTen = new BufferSegment[10];
		BufferSegment[] twoOfTen = new BufferSegment[10];
		for (int i = 0; i < 10; i++) {
			// oneOfTen has one buffered period in ten, a tenth. twoOfTen has two, a fifth, which
			// already counts as unhealthy.
			oneOfTen[i] = segment(i == 0 ? 1 : 0);
			twoOfTen[i] = segment(i < 2 ? 1 : 0);
		}
		// A null history with no present buffer counts as healthy.
		assertTrue(judge.isHealthy(null, 0));
		assertTrue(judge.isHealthy(oneOfTen, 30));
		// A present buffer of 60 s fails even with a healthy history, just as isBelowMaxBuffer(60)
		// is false.
		assertFalse(judge.isHealthy(oneOfTen, 60));
		assertFalse(judge.isHealthy(twoOfTen, 0));
		assertTrue(judge.isBelowMaxBuffer(59.9));
		assertFalse(judge.isBelowMaxBuffer(60));
	}

	/** Only sampled videos are tracked; a rate outside 0..1 is ignored. */
	@Test
	public void samplingDecidesWhetherAPlayIsTracked() {
		// Rate 0 tracks no play.
		TrackerConfig.setSampleRate(0);
		assertNull(tracker().newPlayer(new SessionInfo("150"), LIVE));
		// 2 is outside 0..1, so it is ignored; the earlier rate of 0 stays in force and the result
		// is null again.
		TrackerConfig.setSampleRate(2);
		assertNull(tracker().newPlayer(new SessionInfo("150"), LIVE));
		// Rate 1 tracks every play.
		TrackerConfig.setSampleRate(1);
		assertNotNull(tracker().newPlayer(new SessionInfo("150"), LIVE));
	}

	/** A live play walks through buffering; with the collector down its reports reach the backup host. */
	@Test
	public void reportsFallBackToTheBackupCollector() throws Exception {
		ApiServer server = TestServer.get();
		AppConfig.COLLECTOR_HOST = server.url() + "/collector-down";
		try {
			TrackerConfig.setSampleRate(1);
			Player player = tracker().newPlayer(new SessionInfo("live-7"), LIVE);
			// Takes the player through preparing, one buffering spell, playing and ending, so the
			// end report counts one buffer (bc 1).
			player.beginPreparing();
			player.endPreparing(true, new MediaInfo());
			player.setState("buffering");
			player.setState("playing");
			player.endPlay();

			String sid = player.getSessionId();
			// Reports go out in the background, so the test polls until both events reach the
			// backup path.
			assertTrue(TestServer.waitFor(() -> sent(server, sid, "start") != null && sent(server, sid, "end") != null));
			Request end = sent(server, sid, "end");
			// pid carries the second argument given to VideoTracker.create.
			assertEquals("GSD-T", end.param("pid"));
			assertEquals("1", end.param("bc"));
			assertEquals("800.0", end.param("br"));
			// The whole sequence runs straight through, and the end report gives a duration of 0.
			assertEquals("0", end.param("dur"));
			// Shows that the down collector was tried before the reports reached the backup.
			assertFalse(server.requests("/collector-down/gs.gif").isEmpty());
		} finally {
			// Restores the host settings even when an assertion fails, so later tests are
			// unaffected.
			LocalHosts.pointAt(server.url());
		}
	}

	/**
	 * Returns the first backup-collector request with this session id and event type, or null if
	 * none has arrived yet.
	 */
	static Request sent(ApiServer server, String sid, String type) {
		List<Request> backup = server.requests("/collector-backup/gs.gif");
		for (Request r : backup) {
			if (sid.equals(r.param("sid")) && type.equals(r.param("ev"))) {
				return r;
			}
		}
		return null;
	}
}

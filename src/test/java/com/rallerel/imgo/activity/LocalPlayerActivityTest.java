package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.common.widget.ImgoPlayerTest;
import com.rallerel.imgo.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocalPlayerActivityTest {

	/** Opens the screen as the downloads list does, for a file in the app's storage. */
	static LocalPlayerActivity open(Activity host, String path) {
		LocalPlayerActivity.start(host, 108, "周末欢乐营 第1集", path);
		return play(shadowOf(host).getNextStartedActivity());
	}

	/** The screen the intent opens; its surface arrives as Android would hand it over. */
	public static LocalPlayerActivity play(Intent intent) {
		LocalPlayerActivity activity = Robolectric.buildActivity(LocalPlayerActivity.class, intent).setup().get();
		ImgoPlayerTest.createSurface(activity.player);
		return activity;
	}

	/** A downloaded episode: a 30-second playlist written to the app's files. */
	static String download(Activity host) throws Exception {
		File file = new File(host.getFilesDir(), "download/108.m3u8");
		file.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(file)) {
			out.write("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
			for (int i = 0; i < 3; i++) {
				out.write("#EXTINF:10.0,\n108_" + i + ".ts\n");
			}
			out.write("#EXT-X-ENDLIST\n");
		}
		return file.getAbsolutePath();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void downloadedFilePlaysPausesSeeksAndReplays() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LocalPlayerActivity activity = open(host, download(host));
		ImgoPlayer player = activity.player;

		assertTrue(TestServer.waitFor(player::isPlaying));
		assertEquals(30000, player.getDuration());
		assertEquals("周末欢乐营 第1集", ((TextView) activity.findViewById(R.id.tvFullscreenTitle)).getText().toString());
		assertTrue(player.isControllerShowing());

		// the play/pause button pauses and resumes
		activity.playPauseButton.performClick();
		assertFalse(player.isPlaying());
		int paused = player.getCurrentPosition();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(paused, player.getCurrentPosition());
		activity.playPauseButton.performClick();
		assertTrue(player.isPlaying());

		// dragging the seek bar to 95% seeks there; the end shows the replay view
		SeekBar bar = (SeekBar) activity.findViewById(R.id.sbProgress);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		drag.onProgressChanged(bar, 950, true);
		drag.onStopTrackingTouch(bar);
		assertTrue(player.getCurrentPosition() >= 28500);
		assertTrue(TestServer.waitFor(player::isCompletion));
		assertTrue(activity.replayView.isShown());

		activity.replayView.findViewById(R.id.tvReplayView).performClick();
		assertTrue(player.isPlaying());
		assertTrue(player.getCurrentPosition() < 1000);
		assertEquals(-1, player.indexOfChild(activity.replayView));
	}

	@Test
	public void gesturesSeekShowTheVolumeAndPause() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LocalPlayerActivity activity = open(host, download(host));
		ImgoPlayer player = activity.player;
		assertTrue(TestServer.waitFor(player::isPlaying));
		float width = player.getWidth();
		float height = player.getHeight();

		// a slide to the right shows the target over the video and seeks there when lifted;
		// each step reports how far it moved
		int[] step = new int[1];
		player.setOnProgressChangeListener(new LocalProgressChangeListener(activity) {
			@Override
			public void onChanging(boolean user, int percent) {
				step[0] = percent;
				super.onChanging(user, percent);
			}
		});
		int before = player.getCurrentPosition();
		touch(player, MotionEvent.ACTION_DOWN, 0, height / 2);
		touch(player, MotionEvent.ACTION_MOVE, 60, height / 2);
		touch(player, MotionEvent.ACTION_MOVE, width, height / 2);
		assertTrue(activity.progressView.isShown());
		assertEquals((int) ((width - 60) * 0.1f / width * 100), step[0]);
		touch(player, MotionEvent.ACTION_UP, width, height / 2);
		// the whole width is a tenth of the length
		assertTrue(player.getCurrentPosition() >= before + 2000);
		assertTrue(TestServer.waitFor(() -> !activity.progressView.isShown()));

		// touches under 300 ms apart by the wall clock make a double tap
		Thread.sleep(300);
		// an upward slide on the right half shows the volume overlay until the gesture ends
		View overlay = activity.findViewById(R.id.llVolumeGestureView);
		touch(player, MotionEvent.ACTION_DOWN, width * 0.8f, height * 0.8f);
		touch(player, MotionEvent.ACTION_MOVE, width * 0.8f, height * 0.2f);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		touch(player, MotionEvent.ACTION_UP, width * 0.8f, height * 0.2f);
		assertTrue(TestServer.waitFor(() -> overlay.getVisibility() != View.VISIBLE));

		// a double tap pauses
		Thread.sleep(300);
		touch(player, MotionEvent.ACTION_DOWN, width / 2, height / 2);
		touch(player, MotionEvent.ACTION_UP, width / 2, height / 2);
		touch(player, MotionEvent.ACTION_DOWN, width / 2, height / 2);
		assertFalse(player.isPlaying());
	}

	@Test
	public void missingFileShowsTheErrorAndCloses() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LocalPlayerActivity activity = open(host, new File(host.getFilesDir(), "download/gone.m3u8").getAbsolutePath());

		assertTrue(TestServer.waitFor(activity::isFinishing));
		assertEquals(activity.getString(R.string.player_fail_to_play), LivePlayerActivityTest.toastText());
		// the same text again is dropped until this toast's timer has run out
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
	}
}

/*
 * Drives a CountDown view with the main looper's fake clock. seconds(n) advances the clock by n
 * seconds, and each second that counts both lowers the shown number and calls the listener, which
 * increments ticks. The test walks through pause, buffering, a stop with a changed remaining time,
 * and a restart.
 */
package com.rallerel.imgo.vast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountDownTest {

	private int ticks;

	@Test
	public void countsWhilePlayingOnly() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CountDown countDown = new CountDown(activity);
		activity.setContentView(countDown);
		countDown.setCountDownListener(() -> ticks++);
		countDown.setDuration(5);
		// setDuration only sets the label; nothing counts until start.
		assertEquals("广告 5 秒", countDown.getText().toString());

		countDown.start();
		seconds(1);
		assertEquals("广告 4 秒", countDown.getText().toString());
		assertEquals(1, ticks);

		// Neither pause nor buffering lets the count move, and resume alone does not restart it
		// while a buffer is in progress.
		countDown.pause();
		seconds(3);
		assertEquals("广告 4 秒", countDown.getText().toString());
		countDown.resume();
		countDown.onBufferStart();
		seconds(2);
		assertEquals("广告 4 秒", countDown.getText().toString());
		assertEquals(1, ticks);
		countDown.onBufferEnd();
		seconds(1);
		assertEquals("广告 3 秒", countDown.getText().toString());

		// an ad stopping with 2 s left takes them off the count
		countDown.stop();
		// After stop, setRemaining(2) takes 2 s off at once: the label drops from 3 to 1 while
		// ticks stays at 2, so the listener is not called for them.
		countDown.setRemaining(2);
		seconds(2);
		assertEquals("广告 1 秒", countDown.getText().toString());
		assertEquals(2, ticks);

		countDown.start();
		seconds(3);
		// Restarted with 1 s left, three seconds bring it to 0, and it stays there instead of
		// going negative.
		assertEquals("广告 0 秒", countDown.getText().toString());
	}

	private static void seconds(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
	}
}

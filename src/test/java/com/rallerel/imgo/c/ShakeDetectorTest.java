package com.rallerel.imgo.c;

import static org.junit.Assert.assertEquals;

import android.hardware.SensorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

	private int shakes;

	private SensorEvent event(float x) {
		return SensorEventBuilder.newBuilder().setValues(new float[] {x, 0, 0}).build();
	}

	private void after(long millis) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Speed is the change per ms times 10000; 3000 or more is a shake, events under 70 ms apart are dropped. */
	@Test
	public void shakeNeedsTheThresholdSpeed() {
		ShakeDetector detector = new ShakeDetector(RuntimeEnvironment.getApplication());
		detector.setListener(() -> shakes++);
		after(1000);
		detector.onSensorChanged(event(0));
		after(100);
		detector.onSensorChanged(event(20));   // 20 / 100 ms -> 2000
		assertEquals(0, shakes);
		after(100);
		detector.onSensorChanged(event(50));   // 30 / 100 ms -> 3000
		assertEquals(1, shakes);
		after(50);
		detector.onSensorChanged(event(0));    // 50 ms after the last: dropped
		assertEquals(1, shakes);
		detector.unregister();
	}
}

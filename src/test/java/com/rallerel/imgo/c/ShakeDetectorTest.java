/*
 * Feeds accelerometer readings through Robolectric's shadow sensor manager to a ShakeDetector and
 * counts listener calls. The detector times events with the real clock, so the test sleeps between
 * events and takes over a second to run. The sensor is added before the detector is built, and the
 * detector starts hearing events with no separate register call.
 */
package com.rallerel.imgo.c;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

	/**
	 * Incremented by the listener. The asserts read it right after each event, so they rely on
	 * sendSensorEventToListeners calling listeners synchronously.
	 */
	private int shakes;
	private ShadowSensorManager sensors;
	private Sensor accelerometer;

	/** The detector reads the wall clock, so the pause between events is real. */
	private void move(long afterMillis, float x) throws InterruptedException {
		// The sleep comes before the event, so afterMillis is the least gap from the previous
		// event; any overshoot only lengthens it.
		Thread.sleep(afterMillis);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {x, 0, 0}).build());
	}

	/** Speed is the change per ms times 10000; 3000 or more is a shake, events under 70 ms apart are dropped. */
	@Test
	public void shakeNeedsTheThresholdSpeed() throws InterruptedException {
		Context context = RuntimeEnvironment.getApplication();
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensors = shadowOf(manager);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		ShakeDetector detector = new ShakeDetector(context);
		detector.setListener(() -> shakes++);

		// This first reading sets the baseline x of 0 that the next change is measured from.
		move(1000, 0);
		move(100, 20);   // 20 in 100 ms or more -> 2000 or less
		assertEquals(0, shakes);
		// The margin is thin: 40 over 130 ms gives about 3077, but 40 over 134 ms gives about 2985
		// and is not a shake, so a sleep overrunning by 34 ms fails this step.
		move(100, 60);   // 40 in 100 to 130 ms -> over 3000
		assertEquals(1, shakes);
		move(20, 0);     // under 70 ms after the last: dropped
		assertEquals(1, shakes);
		detector.unregister();
		// This jump is at least as fast as the counted one, so a zero count shows that unregister
		// stopped delivery.
		move(100, 100);
		assertEquals(1, shakes);
	}
}

package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.rallerel.imgo.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Checks that a strong jolt on the accelerometer opens the red package screen and removes the
 * shake listener. The accelerometer is registered before the activity is built, so the activity
 * finds it and attaches its shake listener. The test then sends two readings at least 100 ms apart
 * and checks what was launched.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeTvActivityTest {

	/** A phone shake past the detector's threshold stops listening and opens the red package screen. */
	@Test
	public void shakeOpensTheRedPackage() throws Exception {
		ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		ShakeTvActivity activity = Robolectric.buildActivity(ShakeTvActivity.class).setup().get();

		long start = System.currentTimeMillis();
		// The x value jumps from 0 to 2000, well past any shake threshold. The first reading is
		// sent at once.
		for (float x : new float[] {0, 2000}) {
			// The second reading waits more than 100 ms after the start, so the detector does not
			// drop it as too close to the first.
			TestServer.waitFor(() -> x == 0 || System.currentTimeMillis() - start > 100); // under 70 ms apart: skipped
			// Nothing may be launched before each reading is sent, so the launch can only come
			// from the jump.
			assertNull(shadowOf(activity).peekNextStartedActivity());
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] {x, 0, 0}).build());
		}
		TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(ShakeRedPackageActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The listener must be unregistered once the shake is handled.
		assertFalse(sensors.hasListener(activity.shakeListener));
	}
}

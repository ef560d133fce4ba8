/*
 * Detects shakes from the accelerometer and reports each one to the ShakeListener set through
 * setListener. The constructor registers the detector at game rate right away, so setListener
 * should follow construction before samples arrive. onSensorChanged compares each accepted sample
 * with the previous one and fires onShake when the change per millisecond crosses a threshold;
 * unregister stops delivery.
 */
package com.rallerel.imgo.c;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇
 */
public class ShakeDetector implements SensorEventListener {

	private SensorManager sensorManager;
	private Sensor sensor;
	private ShakeListener listener;
	private float lastX, lastY, lastZ;
	private long lastTime;

	private Context context;

	public ShakeDetector(Context context) {
		this.context = context;
		register();
	}

	public void register() {
		// 获得传感器管理器
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			// 获得加速度传感器
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}

		if (sensor != null) {
			// 注册监听器
			sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	public void unregister() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long curTime = System.currentTimeMillis();
		// 两次处理至少间隔70毫秒
		long timeDiff = curTime - lastTime;
		// Samples within 70 ms of the last accepted one are dropped before the stored reading is
		// touched, so each comparison spans at least 70 ms.
		if (timeDiff < 70) {
			return;
		}
		lastTime = curTime;

		float[] values = event.values;
		float x = values[0];
		float y = values[1];
		float z = values[2];

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		// A change of magnitude 21 over 70 ms gives 21 / 70 * 10000 = 3000 and fires. The first
		// sample compares against zeroed fields over a timeDiff equal to the whole clock value, so
		// its speed stays tiny.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                * deltaZ)
                / timeDiff * 10000;
		if (speed >= 3000) { // 摇动速度阈值
			listener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

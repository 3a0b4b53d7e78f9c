/*
 * Turns accelerometer events into shake notifications. The constructor registers the detector with
 * the system sensor service right away. Each event, if at least 50 ms has passed since the last
 * accepted one, is compared with the previous reading. When the scaled speed of change reaches the
 * threshold, the ShakeListener is called. stop() unregisters the detector.
 */
package com.veldezo.zendanix.sdk.game.floatview.control;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

	private Context context;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;

	private SensorManager sensorManager;
	private Sensor sensor;
	private ShakeListener shakeListener;

	/**
	 * Compared against the scaled speed computed in onSensorChanged, not against raw sensor units.
	 */
	private final int shakeThreshold = 5000;
	/**
	 * Events arriving sooner than this after the last accepted event are dropped, which also keeps
	 * the division by intervalMs away from zero.
	 */
	private final int minIntervalMs = 50;

	/**
	 * Registration happens here, so the detector starts receiving events as soon as it is built.
	 * Events can arrive before setShakeListener is called.
	 */
	public ShakeDetector(Context context) {
		this.context = context;
		start();
	}

	public void setShakeListener(ShakeListener shakeListener) {
		this.shakeListener = shakeListener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		long intervalMs = currentTime - lastUpdateTime;

		if (intervalMs < minIntervalMs) {
			return;
		}

		// The timestamp is updated only for accepted events, so dropped events do not reset the 50
		// ms window.
		lastUpdateTime = currentTime;

		float currentX = event.values[0];
		float currentY = event.values[1];
		float currentZ = event.values[2];

		float deltaX = currentX - lastX;
		float deltaY = currentY - lastY;
		float deltaZ = currentZ - lastZ;

		// The first accepted event compares against the starting zeros. Because lastUpdateTime
		// starts at 0, that event's interval is the full epoch time, which makes its speed tiny.
		lastX = currentX;
		lastY = currentY;
		lastZ = currentZ;

		// 计算移动速度
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / intervalMs * 10000;

		// 如果速度超过阈值，则认为摇了起来
		if (speed >= shakeThreshold) {
			shakeListener.onShake();
		}
	}

	/**
	 * 监听器
	 */
	public interface ShakeListener {
		void onShake();
	}


	/**
	 * If there is no sensor service or no accelerometer, nothing is registered and no events ever
	 * arrive.
	 */
	public void start() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}

		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * 停止检测
	 */
	public void stop() {
		// Unregisters this listener from every sensor it was registered for with this manager.
		sensorManager.unregisterListener(this);
	}
}

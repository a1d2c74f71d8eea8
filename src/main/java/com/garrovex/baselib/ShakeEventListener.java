package com.garrovex.baselib;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Accelerometer listener that reports a shake when the acceleration changes sharply between two
 * readings.
 */
public class ShakeEventListener implements SensorEventListener {

	/**
	 * Summed change over the three axes, in m/s^2, that counts as a shake.
	 */
	public static final float SHAKE_THRESHOLD = 12.0f;

	/**
	 * Longest gap between two readings, in nanoseconds, that are compared. A longer gap (the
	 * listener was unregistered in between) starts a new baseline.
	 */
	public static final long MAX_READING_GAP_NS = 500000000L;

	private OnShakeListener shakeListener_;
	private float[] lastValues_ = null;
	private long lastTimestamp_;

	public interface OnShakeListener {
		void onShake();
	}

	public void setOnShakeListener(OnShakeListener listener) {
		shakeListener_ = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		// The first reading, or one long after the last, only sets the baseline.
		if (lastValues_ != null && event.timestamp - lastTimestamp_ <= MAX_READING_GAP_NS) {
			float change = Math.abs(values[0] - lastValues_[0]) + Math.abs(values[1] - lastValues_[1])
					+ Math.abs(values[2] - lastValues_[2]);
			if (change > SHAKE_THRESHOLD && shakeListener_ != null)
				shakeListener_.onShake();
		}
		lastValues_ = new float[] { values[0], values[1], values[2] };
		lastTimestamp_ = event.timestamp;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

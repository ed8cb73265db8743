package com.d2.tripnbuy.jeju.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Base of a screen holding a CompassView: listens to the accelerometer and the magnetic field
 * while resumed and keeps the device heading for the view.
 */
public abstract class CompassSensorsActivity extends BaseActivity implements SensorEventListener {

	private SensorManager mSensorManager = null;

	private float[] mGravity = null;
	private float[] mGeomagnetic = null;

	/** Heading in degrees from magnetic north, 0 until both sensors have reported. */
	private float mAzimuth = 0f;

	public float getAzimuth() {
		return mAzimuth;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Both listeners are registered on every resume and dropped together in onPause, so the
		// sensors report only while the screen is in front.
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		super.onPause();

		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Copied because the framework may reuse the event's values array for later events.
			mGravity = event.values.clone();
		} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			mGeomagnetic = event.values.clone();
		}

		// Nothing is computed until each sensor has reported once; from then on, every event of
		// either sensor recomputes the heading from the latest pair.
		if (mGravity != null && mGeomagnetic != null) {
			float[] rotation = new float[9];
			// When no rotation can be derived from the readings, the previous heading is kept.
			if (SensorManager.getRotationMatrix(rotation, null, mGravity, mGeomagnetic)) {
				float[] orientation = new float[3];
				SensorManager.getOrientation(rotation, orientation);
				// getOrientation gives radians in [-π, π], so the heading runs from -180 to 180
				// degrees, e.g. -90 for west.
				mAzimuth = (float) Math.toDegrees(orientation[0]);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

/*
 * Reports whether the device's package manager lists both an accelerometer and a compass among its
 * system features.
 */
package quaralix.artemiy.compassview.library;

import android.content.Context;
import android.content.pm.PackageManager;

public class CompassUtility {
	/**
	 * 確定設備是否要支持兩個傳感器
	 */
	public static boolean isDeviceCompatible(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_SENSOR_ACCELEROMETER) &&
				context.getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_SENSOR_COMPASS);
	}
}

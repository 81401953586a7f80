package net.daum.adam.common.report.impl;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;

/**
 * Lists the features the device declares, for the report.
 */
final class DeviceFeatures {
	private DeviceFeatures() {
	}

	/**
	 * Get the features of the device, one a line. The OpenGL ES version is given as
	 * "glEsVersion = x.y".
	 * 
	 * @param context the context
	 * @return the features, or the reason they could not be read
	 */
	static String get(Context context) {
		StringBuilder result = new StringBuilder();
		try {
			PackageManager pm = context.getPackageManager();
			FeatureInfo[] features = pm.getSystemAvailableFeatures();
			// A null array gives an empty result, not an error.
			if (features != null) {
				for (FeatureInfo feature : features) {
					// A FeatureInfo with no name stands for the OpenGL ES requirement, so only its
					// version can be printed.
					if (feature.name != null) {
						result.append(feature.name);
					} else {
						result.append("glEsVersion = ");
						result.append(feature.getGlEsVersion());
					}
					result.append('\n');
				}
			}
		} catch (Throwable e) {
			result.append("Couldn't retrieve DeviceFeatures: ");
			result.append(e.getMessage());
		}
		return result.toString();
	}
}

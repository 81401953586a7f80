// Stand-in for Google Play services' advertising id client
// (com.google.android.gms.ads.identifier.AdvertisingIdClient), which is not served on the
// reachable registries. There are no Play services here, so asking for the id fails as it does
// on a device without them.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Advertising id client stand-in.
 */
public class AdvertisingIdClient {
	/**
	 * Advertising id info stand-in.
	 */
	public static class Info {
		private String id;
		private boolean limitAdTracking;

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTracking;
		}
	}

	/**
	 * Play services are not available here.
	 *
	 * @throws GooglePlayServicesNotAvailableException always, as Play services are not installed
	 */
	public static Info getAdvertisingIdInfo(Context context) throws GooglePlayServicesNotAvailableException,
			GooglePlayServicesRepairableException, IOException {
		// Thrown on any thread; Play services' client throws IllegalStateException on the main
		// thread.
		throw new GooglePlayServicesNotAvailableException();
	}
}

// Stand-in for Google Play services' advertising id info
// (com.google.android.gms.ads.identifier.AdvertisingIdClient.Info, obfuscated here as
// com.google.android.gms.ads.b.b), which is not served on the reachable registries.
package com.google.android.gms.ads.b;

/**
 * Advertising id info stand-in.
 */
public class b {
	private String id;
	private boolean limitAdTracking;

	/** getId */
	public String a() {
		return id;
	}

	/** isLimitAdTrackingEnabled */
	public boolean b() {
		return limitAdTracking;
	}
}

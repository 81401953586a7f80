// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (obfuscated here as
// com.google.android.gms.common.d), which is not served on the reachable registries.
package com.google.android.gms.common;

/**
 * Thrown when Google Play services are not available.
 */
public class d extends Exception {
	public d() {
		super("Google Play services are not available");
	}
}

// Stand-in for Google Play services' GooglePlayServicesNotAvailableException, which is not served
// on the reachable registries.
package com.google.android.gms.common;

/**
 * Thrown when Google Play services are not available.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
	public GooglePlayServicesNotAvailableException() {
		super("Google Play services are not available");
	}
}

// Stand-in for Google Play services' GooglePlayServicesRepairableException, which is not served on
// the reachable registries.
package com.google.android.gms.common;

/**
 * Thrown when Google Play services need to be repaired or updated.
 */
public class GooglePlayServicesRepairableException extends Exception {
}

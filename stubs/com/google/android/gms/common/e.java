// Stand-in for Google Play services' GooglePlayServicesRepairableException (obfuscated here as
// com.google.android.gms.common.e), which is not served on the reachable registries.
package com.google.android.gms.common;

/**
 * Thrown when Google Play services need to be repaired or updated.
 */
public class e extends Exception {
}

// Stand-in for Google Play services' advertising id client
// (com.google.android.gms.ads.identifier.AdvertisingIdClient, obfuscated here as
// com.google.android.gms.ads.b.a_2), which is not served on the reachable registries. There are
// no Play services here, so asking for the id fails as it does on a device without them.
package com.google.android.gms.ads.b;

import android.content.Context;

import com.google.android.gms.common.d;
import com.google.android.gms.common.e;

import java.io.IOException;

/**
 * Advertising id client stand-in.
 */
public class a_2 {
	/**
	 * getAdvertisingIdInfo: Play services are not available here.
	 *
	 * @throws d always, as Play services are not installed
	 */
	public static b b(Context context) throws d, e, IOException {
		throw new d();
	}
}

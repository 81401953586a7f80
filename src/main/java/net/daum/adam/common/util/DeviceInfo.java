/*
 * Static helpers that read device facts: emulator markers, a hashed Google account name, the
 * Android ID, advertising ID data, network type, network operator and a user agent string. Most
 * helpers turn failures or missing permissions into a default value ("", "unknown", "offline" or
 * null) instead of throwing. getAdIdentifiers is the exception and passes its exceptions to the
 * caller. The only state kept is the user agent, cached in a static field after the first call.
 */
package net.daum.adam.common.util;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import net.daum.adam.common.report.CrashReporter;
import net.daum.adam.publisher.impl.AdConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Infomation about the device
 */
public class DeviceInfo {
	public static boolean isEmulator() {
		boolean emulatorHardware;
		// Newer releases expose Build.HARDWARE, checked for "goldfish"; on ECLAIR_MR1 and older
		// the code falls back to a manufacturer of "unknown".
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
			emulatorHardware = Build.HARDWARE.contains("goldfish");
		else
			emulatorHardware = Build.MANUFACTURER.equals("unknown");

		boolean sdkProduct = "sdk".equals(Build.PRODUCT) || "google_sdk".equals(Build.PRODUCT);

		boolean genericFingerprint = Build.FINGERPRINT.startsWith("generic");
		// Any single marker is enough to report an emulator: a generic brand, a fingerprint
		// starting with "generic", emulator hardware, or an sdk product name.
		return Build.BRAND.equalsIgnoreCase("generic") || genericFingerprint || emulatorHardware || sdkProduct;
	}

	public static String[] getGoogleAccountHashes(Context context) {
		HashSet<String> hashSet = new HashSet<String>();
		String[] result = null;
		try {
			AccountManager manager = AccountManager.get(context);

			// The loop stops at the first account of type "com.google", so the array holds at most
			// one SHA-1 hash.
			for (Account account : manager.getAccounts()) {
				if ("com.google".equals(account.type)) {
					hashSet.add(HashUtils.hash(account.name, "SHA-1"));
					break;
				}
			}
		} catch (Exception e) {
		}

		// With no Google account, or when reading the accounts throws, the set stays empty and the
		// method returns null rather than an empty array.
		if (hashSet.size() > 0) {
			result = new String[hashSet.size()];
			hashSet.toArray(result);
		}

		return result;
	}

	public static String getAndroidId(Context context) {
		String androidId = "";
		try {
			// Any exception here leaves androidId at its "" default.
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}

		return androidId;
	}

	public static Map<String, Object> getAdIdentifiers(Context context) throws GooglePlayServicesNotAvailableException,
			GooglePlayServicesRepairableException, IOException {
		Map<String, Object> map = new HashMap<String, Object>();
		// May block, and throws when Google Play services is missing, needs repair or hits I/O
		// errors; the key "androidId" holds the advertising ID, not Settings.Secure.ANDROID_ID.
		AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
		map.put("androidId", info.getId());
		map.put("limitTracking", info.isLimitAdTrackingEnabled());
		return map;
	}

	public static String getNetworkType(Context context) {
		String networkType = "unknown";
		// Without a context or ACCESS_NETWORK_STATE the result stays "unknown"; every other
		// failure below reports "offline".
		if (context != null
				&& PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivityManager.getActiveNetworkInfo() == null) {
					networkType = "offline";
				} else if (connectivityManager.getActiveNetworkInfo().isConnected()) {
					// Only Wi-Fi and mobile types count as online ("wifi" or "3g"); any other
					// connected type reports "offline".
					if (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
						networkType = "wifi";
					} else if (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
						networkType = "3g";
					} else {
						networkType = "offline";
					}
				} else {
					networkType = "offline";
				}
			} catch (Exception e) {
				networkType = "offline";
			}
		}

		return networkType;
	}

    public static String getNetworkOperator(Context context) {
        String telecomm = "";
        // Without READ_PHONE_STATE, or when the TelephonyManager is missing or throws, this
        // returns "".
        if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            try {
                TelephonyManager tm = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
                if (tm != null) {
                    AdConfig.log("NetworkOperator", tm.getNetworkOperator());
                    telecomm = tm.getNetworkOperator();
                }
            } catch (Exception e) {}
        }
        return telecomm;
    }

	private static String userAgent = null;

	public static String getUserAgent(Context context) {
		// The first result is cached for the life of the process, so any context passed on a later
		// call is ignored.
		if (userAgent != null)
			return userAgent;

        userAgent = System.getProperty("http.agent");
        try {
            final PackageManager pm = context.getPackageManager();
            final String packageName = context.getPackageName();
            final String packageVersion = "" + pm.getPackageInfo(context.getPackageName(), 0).versionName;
            // Appends the package name and version to the system http.agent value, with single
            // spaces between the three parts.
            userAgent = String.format("%s %s %s", userAgent, packageName, packageVersion);
        } catch (Exception e) {
            // When the package lookup fails, the plain http.agent value is returned and cached.
            CrashReporter.getInstance().reportException(e);
        }

		return userAgent;
	}
}

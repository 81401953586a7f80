// Stand-in for the Daum AdAm ad SDK's configuration (net.daum.adam.publisher.impl.AdConfig), which
// is not served on the reachable registries. It holds what the crash reporter reads: the report
// server address, the switch for sending reports, and the SDK's debug log.
package net.daum.adam.publisher.impl;

import android.util.Log;

import net.daum.adam.common.AdamSettings;

/**
 * AdAm configuration stand-in.
 */
public class AdConfig {
	/** Address crash reports are posted to: the project's own report host */
	public static final String crashReportUrl = "http://crash.musicplayer.alnoria.com/report";

	/** Whether crash reports are posted at all */
	public static boolean crashReportEnabled = true;

	/** Logs the message under the given tag when the SDK's debug mode is on. */
	public static void log(String tag, String message) {
		if (AdamSettings.getInstance().isDebugEnabled()) {
			Log.d(tag, "" + message);
		}
	}
}

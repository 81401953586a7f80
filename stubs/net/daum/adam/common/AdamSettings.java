// Stand-in for the Daum AdAm ad SDK's settings holder (net.daum.adam.common.AdamSettings), which is
// not served on the reachable registries. Debug mode is off, as in a release build.
package net.daum.adam.common;

/**
 * AdAm settings stand-in.
 */
public class AdamSettings {
	private static final AdamSettings instance = new AdamSettings();

	/** Whether the SDK's debug mode is on */
	private boolean debugEnabled = false;

	private AdamSettings() {
	}

	public static AdamSettings getInstance() {
		return instance;
	}

	public boolean isDebugEnabled() {
		return debugEnabled;
	}
}

package net.daum.adam.common.report.impl.n;

/**
 * Loads the native library that reports crashes in native code. Native crash reporting is
 * supported only when the library could be loaded.
 */
public final class NativeCrashSupport {
	/** Name of the native library **/
	private static final String LIBRARY_NAME = "adamcrash";

	/** Whether loading has been tried **/
	private static boolean loadTried = false;

	/** Whether the library is loaded **/
	private static boolean supported = false;

	private NativeCrashSupport() {
	}

	/**
	 * Load the native library, once. A missing library leaves native crash reporting unsupported.
	 */
	public static synchronized void load() {
		if (loadTried) return;
		// Set before trying so a failed load is not retried.
		loadTried = true;
		try {
			System.loadLibrary(LIBRARY_NAME);
			supported = true;
		} catch (Throwable e) {
			supported = false;
		}
	}

	/**
	 * @return true if the native library is loaded
	 */
	public static synchronized boolean isSupported() {
		return supported;
	}
}

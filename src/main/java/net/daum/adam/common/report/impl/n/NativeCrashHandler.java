package net.daum.adam.common.report.impl.n;

/**
 * Handler for crashes in native code. Its work is done by the native library, so it may be
 * installed only when {@link NativeCrashSupport#isSupported()} is true.
 */
public class NativeCrashHandler {
	/**
	 * Install the native signal handlers.
	 */
	public void install() {
		// Throws UnsatisfiedLinkError if the library is not loaded.
		nativeInstall();
	}

	private native void nativeInstall();
}

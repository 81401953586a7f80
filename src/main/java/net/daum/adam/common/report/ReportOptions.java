package net.daum.adam.common.report;

/**
 * Options of the crash reporter, given to {@link CrashReporter#init}.
 */
public class ReportOptions {
	/** Whether crashes in native code are reported too **/
	private boolean nativeCrashEnabled = false;

	/**
	 * Constructor with the default options: native crashes are not reported.
	 */
	public ReportOptions() {
	}

	/**
	 * False unless changed in this class; the default constructor leaves it off.
	 */
	public boolean isNativeCrashEnabled() {
		return nativeCrashEnabled;
	}
}

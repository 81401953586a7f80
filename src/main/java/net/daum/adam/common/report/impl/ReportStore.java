package net.daum.adam.common.report.impl;

import android.content.Context;

/**
 * Catches the exceptions nobody else catches, reports them, and hands them on to the handler
 * that was installed before.
 */
public final class ReportStore implements Thread.UncaughtExceptionHandler {
	private final static ReportStore instance = new ReportStore();

	/** The handler installed before this one **/
	private Thread.UncaughtExceptionHandler previousHandler = null;

	private ReportStore() {
	}

	/**
	 * Get the instance.
	 * 
	 * @return the instance
	 */
	public static ReportStore getInstance() {
		return instance;
	}

	/**
	 * Install this as the default uncaught exception handler, and send the report kept from an
	 * earlier run, if any.
	 * 
	 * @param context the context
	 */
	public void init(Context context) {
		// Saved before replacing so the crash can still be handed on.
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

		ReportSender.getInstance().sendCrashReports(null);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// Every failure while reporting is swallowed so the previous handler always runs.
		try {
			ReportSender sender = ReportSender.getInstance();
			Report report = sender.getReportBuilder().buildReport(throwable);
			if (report != null) {
				sender.sendCrashReports(report);
			}
		} catch (Throwable e) {}

		// With no earlier handler, nothing more happens here.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, throwable);
		}
	}
}

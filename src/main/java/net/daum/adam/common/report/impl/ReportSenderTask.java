package net.daum.adam.common.report.impl;

/**
 * Posts one report; run on its own thread by {@link ReportSender#sendCrashReports}.
 */
class ReportSenderTask implements Runnable {
	/** The report to post **/
	private final Report report;

	/**
	 * Constructor.
	 * 
	 * @param sender the sender; the post itself is static and keeps a refused report through
	 *            the sender's instance
	 * @param report the report to post
	 */
	ReportSenderTask(ReportSender sender, Report report) {
		// Only the report is kept; the sender argument is not stored.
		this.report = report;
	}

	@Override
	public void run() {
		ReportSender.postReport(report);
	}
}

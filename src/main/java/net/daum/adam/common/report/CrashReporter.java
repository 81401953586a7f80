package net.daum.adam.common.report;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import net.daum.adam.common.report.impl.Report;
import net.daum.adam.common.report.impl.ReportKey;
import net.daum.adam.common.report.impl.ReportSender;
import net.daum.adam.common.util.PermissionUtils;

/**
 * A reporter that catches exceptions and sends them to the report server.
 * 
 * <p>
 * Crash Reporter - collects reports:
 * <ul>
 * 		<li>Stack trace</li>
 * 		<li>Installation identifier</li>
 * 		<li>OS Version</li>
 * 		<li>Application version</li>
 * </ul>
 * 
 * Usage:
 * <pre>
 * 		CrashReporter crashReporter = CrashReporter.getInstance();
 * 		...
 * 		crashReporter.init(context, "service", null);
 * </pre>
 *
 */
public final class CrashReporter {
	/** The instance **/
	private static volatile CrashReporter instance;
	
	/** Whether the reporter is initialized **/
	private boolean initialized = false;

	/**
	 * Constructor.
	 */
	private CrashReporter() {
	}

	/**
	 * Get the instance.
	 * 
	 * @return get the instance
	 */
	public static CrashReporter getInstance() {
		// Double-checked locking; the volatile field makes the new instance visible to other
		// threads before they use it.
		if (instance == null) {
			synchronized (CrashReporter.class) {
				if (instance == null) {
					instance = new CrashReporter();
				}
			}
		}
		return instance;
	}

	/**
	 * Init method must be used in order to init crash reporter.
	 * 
	 * @param context
	 *            Application context in order to receive Context and system
	 *            resources
	 * @param serviceName
	 *            The service name for reporting
	 * @param options
	 *            Reporter options, if null will use default options
	 */
	public void init(Context context, String serviceName, ReportOptions options) {
		// Repeated calls are ignored, so options passed later have no effect.
		if (initialized) return;
		
		if (context == null) {
			throw new IllegalArgumentException("Application is required");
		}
		if (TextUtils.isEmpty(serviceName)) {
			throw new IllegalArgumentException("The service name for reporting is required");
		}
		// A missing permission returns silently, leaving the reporter uninitialized so every later
		// report is dropped.
		if (!PermissionUtils.checkPermission(context, Manifest.permission.INTERNET)) return;
		if (!PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) return;

		try {
			ReportSender.getInstance().init(context);
			ReportSender.getInstance().getReportBuilder().setServiceName(serviceName);
			
			if (options == null) {
				options = new ReportOptions();
			}
	
			// Storage setup needs the sender to be initialized first; a failed sender init makes
			// it do nothing.
			ReportSender.getInstance().initStorage();
			
			if (options != null && options.isNativeCrashEnabled()) {
				ReportSender.getInstance().initNativeCrashHandler();
			}
			
			// Set only when every step succeeded; any exception leaves the reporter off without
			// telling the caller.
			initialized = true;
		} catch (Throwable e) {}
	}

	/**
	 * 예외 및 오류를 서버로 전송한다.
	 */
	public void reportException(Throwable exception) {
		reportExceptionWithService(exception, null);
	}

	/**
	 * 예외 및 오류를 서버로 전송한다. 서비스명이 주어지면 SERVICE 값으로 설정되고, KEY=AND_CUSTOM_CAUGHT_EXCEPTION 으로 표시된다.
	 */
	public void reportExceptionWithService(Throwable exception, String serviceName) {
		// Reports are silently dropped until init has succeeded.
		if (!initialized || exception == null)  return;

		try {
			ReportSender reportSender = ReportSender.getInstance();

			Report report = reportSender.getReportBuilder().buildReport(exception);
			if (report == null) return;

			if (!TextUtils.isEmpty(serviceName)) {
				report.put(ReportKey.SERVICE, serviceName);
			}
			// Overrides the error class set by the builder, so every report sent through here
			// carries the same key.
			report.put(ReportKey.KEY, "AND_CUSTOM_CAUGHT_EXCEPTION");
			reportSender.sendCrashReports(report);
		} catch (Throwable e) {}
	}

	/**
	 * 리포트의 디버그 표시 여부를 설정한다. true 로 설정하면 yes, false 로 설정하면 no 와 함께 전송된다. 
	 */
	public void setDebugEnabled(boolean enabled) {
		// Before init the builder does not exist yet, so the call is ignored.
		if (!initialized) return;
		ReportSender.getInstance().getReportBuilder().setDebugEnabled(enabled);
	}

    /**
     * 리포트 라이브러리 버전을 반환한다.
     */
	public String getVersion() {
		return "1.0.0";
	}
}

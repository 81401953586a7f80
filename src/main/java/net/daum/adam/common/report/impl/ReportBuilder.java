/*
 * Builds a Report, a key/value map that describes one error together with the device, app and
 * network state, for CrashReporter and ReportSender. ReportSender.init creates the single builder
 * with its context and a start time. CrashReporter passes the service name and debug flag in
 * through the setters and later calls buildReport. buildReport classifies the error, keeps it only
 * if the library package appears in its stack trace, then adds device, memory, installation and
 * network details. The referer, service name and debug flag fields are shared state that every
 * later report reads.
 */
package net.daum.adam.common.report.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.format.Time;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;

import net.daum.adam.common.report.CrashReporter;
import net.daum.adam.common.util.AppInfo;

/**
 * Build crash reports and collect all necessary information about the crash.
 */
public class ReportBuilder {
	
    /** The context **/
	private final Context context;
	/**
	 * Start time that ReportSender.init sets to "now" when it builds this object; every report
	 * sends it as MA_USER_APP_START_DATE, separate from the crash time taken in buildReport.
	 */
	private final Time time;
	
	/** The referer of the webview **/ 
	private String referer = null;
	
	/** Publishing application service name **/
	private String serviceName = null;
	
	/** Debug flag sent with each report (yes/no) **/
	private String debugFlag  = "no";

	/**
	 * Constructor.
	 */
	public ReportBuilder(Context context, Time time) {
		this.context = context;
		this.time = time;
	}

	/**
	 * Gives "mobile" only when the connected network's type name is exactly "MOBILE"; any other
	 * connected type is reported as "wifi". The other two strings mark a missing context or a
	 * missing ConnectivityManager, so the method returns text in every case.
	 */
	private String getNetworkState() {
		String result;
		if (context == null) {
			result = "Context was not given";
		} else {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				result = "Couldn't get the connection manager";
			} else {
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnected()) {
					if (activeNetwork.getTypeName().equals("MOBILE")) {
						result = "mobile";
					} else {
						result = "wifi";
					}
				} else {
					result = "No network activated";
				}
			}
		}
		return result;
	}
	
    /**
     * Returns "" when no referer is set and the URL's host otherwise; a malformed referer leaves
     * the value null, because the catch block assigns nothing.
     */
    private String getRefererHost() {
    	String referrerHost = null;
    	
    	if (referer == null) {
    		referrerHost = "";
    	} else {
    		try {
    			URL url = new URL(referer);
    			referrerHost = url.getHost();
    		} catch (MalformedURLException e) {}
    	}
    	
    	return referrerHost;
    }

	/**
	 * Prints the throwable and then each cause in turn into one string, so the package check in
	 * buildReport sees frames from the whole cause chain.
	 */
	private static String stackTraceToString(Throwable throwable) {
		StringWriter strWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(strWriter);
		while (throwable != null) {
			throwable.printStackTrace(printWriter);
			throwable = throwable.getCause();
		}
		String string = strWriter.toString();
		printWriter.close();
		return string;
	}

	/**
	 * Looks for the WebView case only when a referer is set, by matching "webkit" or "webview" in
	 * the lowercased class names of the top throwable's own frames. Otherwise the runtime type
	 * picks the key, and subclasses also match through instanceof. Every path assigns a key, so
	 * the result is never null.
	 */
	private String classifyError(Throwable throwable) {
		String error = null;

    	// 1. check if webview error

    	if (referer != null) {
		    StackTraceElement[] stackTraceElements = throwable.getStackTrace();
		    for (StackTraceElement stackTraceElement : stackTraceElements) {
		    	String lowerClassName = stackTraceElement.getClassName().toLowerCase();
		    	if (lowerClassName.contains("webkit") || lowerClassName.contains("webview")) {
		    		error = "AND_JAVA_WEBVIEW_ERROR";
		    		break;
		    	}
		    }
    	}
    	
    	// 2. other errors

    	if (error == null) {
	    	if (throwable instanceof NullPointerException) {
	    		error = "AND_JAVA_NULL_POINTER_ACCESS";
	    	} else if (throwable instanceof OutOfMemoryError) {
	    		error = "AND_JAVA_OUT_OF_MEMORY";
	    	} else {
	    		error = "AND_JAVA_GENERAL_ERROR";
	    	}
    	}
    	
    	return error;
    }

    /**
     * Build the report.
     * 
     * @param throwable the error to report, may be null
     * @return the report, or null if the error does not come from the library
     */
	public Report buildReport(Throwable throwable) {
		// All steps run inside one catch-all block, so a failure partway through returns a report
		// holding only the keys put before the failure, not null.
		Report report = new Report();

		try {
			report.put(ReportKey.SERVICE, serviceName);
			report.put(ReportKey.MA_REPORT_LIB_VERSION, CrashReporter.getInstance().getVersion());
            report.put(ReportKey.MA_PLATFORM, "android");
			
            // A null throwable skips the classification, stack trace and meminfo keys, so the
            // result still carries the device, app and network data.
            if (throwable != null) {
                // classify error
            	String error = classifyError(throwable);
            	report.put(ReportKey.KEY, error);
            	
            	// set referer info in webview error
            	if (error.equals("AND_JAVA_WEBVIEW_ERROR")) {
            		report.put(ReportKey.HOST, getRefererHost());
            		report.put(ReportKey.REFERER, referer);
            	}
            		
                // only report if the error includes the library package name in the stacktrace
                String stackTrace = stackTraceToString(throwable);
                // Returns null when the library package name is missing from the trace text;
                // CrashReporter.reportExceptionWithService then sends nothing. The KEY and HOST
                // values put above are dropped along with the report.
                if (stackTrace.indexOf("net.daum.adam.publisher") == -1) return null;
                
            	report.put(ReportKey.MA_STACK_TRACE, stackTrace);
            	
            	// An OutOfMemoryError report gets no MA_DUMPSYS_MEMINFO value; every other error
            	// gets one.
            	if (!(throwable instanceof OutOfMemoryError)) {
            		report.put(ReportKey.MA_DUMPSYS_MEMINFO, DumpsysInfo.getMeminfo());
            	}
            }
            
			report.put(ReportKey.MA_DEBUG_ENABLED, debugFlag);
			report.put(ReportKey.MA_PACKAGE_NAME, "net.daum.adam.publisher");
			report.put(ReportKey.MA_APP_VERSION_NAME, "2.3.4");
			report.put(ReportKey.MA_USER_APP_START_DATE, time.format3339(false));
			report.put(ReportKey.MA_PHONE_MODEL, android.os.Build.MODEL);
			report.put(ReportKey.MA_BRAND, android.os.Build.BRAND);
			report.put(ReportKey.MA_SDK_VERSION, android.os.Build.VERSION.RELEASE);			
			report.put(ReportKey.MA_CPU_ABI, android.os.Build.CPU_ABI);
			// Build.CPU_ABI2 only exists from API level 8 (FROYO), so older devices leave this key
			// out.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
				report.put(ReportKey.MA_CPU_ABI2, android.os.Build.CPU_ABI2);
			}
			report.put(ReportKey.MA_DISPLAY, android.os.Build.DISPLAY);
			
			long totalMemSize = MemoryInfo.getTotalMemSize();
			long availableMemSize = MemoryInfo.getAvailableMemSize();
			report.put(ReportKey.MA_TOTAL_MEM_SIZE, Long.toString(totalMemSize));
			report.put(ReportKey.MA_AVAILABLE_MEM_SIZE, Long.toString(availableMemSize));
			// Taken at build time, so MA_USER_CRASH_DATE minus MA_USER_APP_START_DATE gives how
			// long after init the error happened; format3339(false) writes the full date and time,
			// not a date alone.
			Time crashTime = new Time();
            crashTime.setToNow();
            report.put(ReportKey.MA_USER_CRASH_DATE, crashTime.format3339(false));

			report.put(ReportKey.MA_INSTALLATION_ID, InstallationId.get(context));
			report.put(ReportKey.MA_DEVICE_FEATURES, DeviceFeatures.get(context));
			report.put(ReportKey.MA_ENVIRONMENT, EnvironmentInfo.get(Environment.class));
			
            String appVersionName = AppInfo.getAppVersion(context);
            report.put(ReportKey.ADAM_PACKAGE_NAME, context.getPackageName());
            report.put(ReportKey.ADAM_APP_VERSION_NAME, 
            		        (appVersionName == null ? "not set" : appVersionName));
            report.put(ReportKey.MA_NETWORK, getNetworkState());
		} catch (Throwable e) {}

		return report;
	}
	
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	/**
	 * Maps the boolean onto the "yes"/"no" text that every later report sends as MA_DEBUG_ENABLED.
	 */
	public void setDebugEnabled(boolean enabled) {
		if (enabled) {
			debugFlag = "yes";
		} else {
			debugFlag = "no";
		}
	}
}

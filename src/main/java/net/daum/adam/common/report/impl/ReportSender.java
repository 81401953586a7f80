package net.daum.adam.common.report.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Time;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.EnumMap;
import java.util.Map;

import net.daum.adam.common.report.impl.n.NativeCrashHandler;
import net.daum.adam.common.report.impl.n.NativeCrashSupport;
import net.daum.adam.publisher.impl.AdConfig;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.CoreConnectionPNames;

/**
 * Report sender
 * 
 * @see HttpPost
 */
public final class ReportSender {
	/**
	 * Encode parameters
	 * @param params report with parameters.
	 * @return encoded params string
	 * @throws UnsupportedEncodingException
	 */
	private static String encodeParams(EnumMap<ReportKey, Object> params) throws UnsupportedEncodingException {
		StringBuilder dataBuilder = new StringBuilder();
		for (Map.Entry<ReportKey, Object> entry : params.entrySet()) {
            // The referer is left out of the body and sent as a header instead.
            if (entry.getKey() == ReportKey.REFERER) continue;

			if (dataBuilder.length() != 0) {
				dataBuilder.append('&');
			}
			dataBuilder.append(URLEncoder.encode(entry.getKey().toString().toLowerCase(), "UTF-8"));
			dataBuilder.append('=');
			Object value = entry.getValue();
			// Null values are sent as empty parameters rather than the text "null".
			if (value == null) {
				value = "";
			}
			dataBuilder.append(URLEncoder.encode(value.toString(), "UTF-8"));
		}
		return dataBuilder.toString();
	}
	
	private final static String reportUrl = AdConfig.crashReportUrl;
	private Context context;
	private final static ReportSender instance = new ReportSender();
	private boolean initialized = false;

	/** The native crash handler **/
	private NativeCrashHandler nativeCrashHandler = null;

	/** The report builder **/
	private ReportBuilder reportBuilder = null;

	/** Report storage **/
	private ReportStorage reportStorage = null;

	/**
	 * Get the instance.
	 * 
	 * @return the instance
	 */
	public static ReportSender getInstance() {
		return instance;
	}

	/**
	 * Post the given report. The report is cached if the server does not answer with 200.
	 */
	static void postReport(Report report) {
		// Reporting is turned off globally here, which also keeps failed reports from being
		// cached.
		if (!AdConfig.crashReportEnabled) return;

		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// Both the connect and the read timeouts are 3000 ms, so an unreachable server fails
			// within seconds.
			httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 3000).setIntParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
			HttpPost httpPost = new HttpPost(reportUrl);
			httpPost.setHeader("User-Agent", "Android");
			httpPost.setHeader("Accept", "text/html," + "application/xml,application/xhtml+xml,"
					+ "text/html;q=0.9,text/plain;q=0.8,*/*;q=0.5");
			httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
			String data = encodeParams(report);
			httpPost.setEntity(new StringEntity(data, "UTF-8"));
			
			if (report.getValue(ReportKey.REFERER) != null) {
				httpPost.setHeader(new BasicHeader("REFERER", report.getValue(ReportKey.REFERER)));
			}
			
			HttpResponse response = httpClient.execute(httpPost);

			boolean cache = false;
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 stores the report for a later retry, but network
			// exceptions drop it.
			if (statusCode != 200) {
				cache = true;
			}

			if (cache) {
				getInstance().cacheReport(report);
			}
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) { // java.net.UnknownHostException etc
		} catch (Throwable e) {}
	}

	/**
	 * Init the report sender. Context is necessary for further functionality.
	 * 
	 * @param context
	 *            the context
	 */
	public void init(Context context) {
		if (initialized) return;
		// A null context leaves the sender uninitialized, so later calls that depend on it fail or
		// do nothing.
		if (context == null) return;
		
		this.context = context;
		Time time = new Time();
        time.setToNow();        
        reportBuilder = new ReportBuilder(this.context, time);
        reportStorage = new ReportStorage(this.context);
		
		initialized = true;
	}

	/**
	 * Send the given report in a background thread. If the given report is null, the stored report
	 * is loaded, removed from the storage and sent.
	 * 
	 * @param report
	 *            the report to send
	 */
	public void sendCrashReports(Report report) {
		// Uses the context from init; calling this before a successful init throws.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = (activeNetwork != null && activeNetwork.isConnected());		
		if (!isConnected) return;

		if (report == null) {
			report = reportStorage.load("crash_info.xml");
			if (report == null) return;
			// The stored report is deleted before sending, so a failed send keeps it only if
			// postReport caches it again.
			reportStorage.delete("crash_info.xml");
		}
		// Reports without a service name are never sent.
		if (report.getValue(ReportKey.SERVICE) != null) {
			new Thread(new ReportSenderTask(this, report), "CrashReportSender").start();
		}
	}

	public void initStorage() {
		if (!initialized) return;
		ReportStore.getInstance().init(context);
	}
	
	/**
	 * Cache the given report.
	 * 
	 * @param report
	 *            the report to cache
	 */
	public void cacheReport(Report report) {
		if (report.get(ReportKey.SERVICE) != null) {
			reportStorage.save(report, "crash_info.xml");
		}
	}

	/**
	 * Enable native crash support.
	 */
	public void initNativeCrashHandler() {
		if (!initialized) return;
		NativeCrashSupport.load();
		if (!NativeCrashSupport.isSupported()) return;
		// Installs the handler at most once.
		if (nativeCrashHandler != null) return;
		
		nativeCrashHandler = new NativeCrashHandler();
		nativeCrashHandler.install();
	}

	public ReportBuilder getReportBuilder() {
		return reportBuilder;
	}
}

/*
 * Checks crash reporting against a local report server. An exception reported before init is
 * dropped. After the network permissions are granted and init runs, a report arrives carrying the
 * service name, the key and the stack trace. A report the server refuses with 500 is kept in
 * crash_info.xml, then sent when sendCrashReports runs, and the file is deleted.
 */
package net.daum.adam.common.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import host.web.CrashReportServer;

import java.io.File;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.daum.adam.common.report.impl.ReportSender;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
	CrashReportServer server;
	/**
	 * Captured when the test instance is built, so tearDown can restore the default handler that
	 * was in place before the test.
	 */
	Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void tearDown() {
		server.stop();
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	@Test
	public void reportsAnAdSdkExceptionAndKeepsARefusedReportUntilItIsSent() throws Exception {
		server = new CrashReportServer().start();
		Application app = RuntimeEnvironment.getApplication();
		CrashReporter reporter = CrashReporter.getInstance();
		reporter.reportException(adError("before init"));	// dropped

		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		reporter.init(app, "musicplayer", null);
		reporter.reportException(adError("ad view lost"));
		// Polls instead of asserting at once, because the report reaches the server on its own
		// time.
		waitFor(() -> server.reports().size() == 1);
		Map<String, String> report = server.reports().get(0);
		assertEquals("musicplayer", report.get("service"));
		assertEquals("AND_CUSTOM_CAUGHT_EXCEPTION", report.get("key"));
		assertTrue(report.get("ma_stack_trace").startsWith("java.lang.IllegalStateException: ad view lost"));
		assertTrue(report.get("ma_stack_trace").contains("at net.daum.adam.publisher.AdView.onDraw(AdView.java:120)"));

		// refused by the server: kept, and sent on the next try
		File kept = new File(app.getFilesDir(), "crash_info.xml");
		server.answer(500);
		reporter.reportException(adError("banner gone"));
		waitFor(kept::exists);
		server.answer(200);
		ReportSender.getInstance().sendCrashReports(null);
		// Three reports: the first accepted one, the refused one (which the server still records),
		// and the resend, so the resend sits at index 2.
		waitFor(() -> server.reports().size() == 3);
		assertTrue(server.reports().get(2).get("ma_stack_trace").contains("banner gone"));
		assertFalse(kept.exists());
	}

	/** An exception thrown, as its trace says, in the ad SDK's view. */
	static Exception adError(String message) {
		Exception e = new IllegalStateException(message);
		e.setStackTrace(new StackTraceElement[] { new StackTraceElement("net.daum.adam.publisher.AdView", "onDraw",
				"AdView.java", 120) });
		return e;
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Allows 10 seconds, checking every 20 ms, and fails with "timed out" once the deadline
		// passes.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}

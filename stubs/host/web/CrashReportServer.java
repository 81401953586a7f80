/*
 * Stands in for the crash-report server that net.daum.adam.common.report posts to (AdConfig's
 * crashReportUrl, http://crash.musicplayer.alnoria.com/report), which cannot be reached here. The
 * hosts file points that name at 127.0.0.4; this server listens there on port 80, takes the
 * form-encoded POST that ReportSender makes, keeps the fields of each report for its caller to
 * read, and answers the status it is given (200 unless told otherwise).
 */
package host.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A POST to /report is a report: its body's fields, by name, are kept in the order received. Any
 * other request is answered 404 and kept nowhere.
 */
public class CrashReportServer {
	final List<Map<String, String>> reports = new ArrayList<>();
	int status = 200;
	HttpServer server;

	/** Starts listening on 127.0.0.4:80. */
	public CrashReportServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.4"), 80), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		if (server != null)
			server.stop(0);
	}

	/** Answers the reports that come from now on with this status. */
	public synchronized void answer(int status) {
		this.status = status;
	}

	/** The reports received so far, each as its fields by name. */
	public synchronized List<Map<String, String>> reports() {
		return new ArrayList<>(reports);
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		int answer = 404;
		if ("POST".equals(exchange.getRequestMethod()) && "/report".equals(exchange.getRequestURI().getPath())) {
			try (InputStream in = exchange.getRequestBody()) {
				reports.add(fields(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
			}
			answer = status;
		}
		exchange.sendResponseHeaders(answer, -1);
		exchange.close();
	}

	static Map<String, String> fields(String body) {
		Map<String, String> fields = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return fields;
	}
}

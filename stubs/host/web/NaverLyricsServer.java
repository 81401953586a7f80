/*
 * Stands in for Naver's music pages, which WebMusicSearch.getLyrics reads and which cannot be
 * reached here: the search page music.naver.com/search/search.nhn (target=lyric and target=track)
 * and the mobile track page m.music.naver.com/track/index.nhn?trackId=N. The hosts file points
 * both names at 127.0.0.2; this server listens there on port 80 and answers from the songs a test
 * gives it, in the page shape WebMusicSearch parses.
 */
package host.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * As on the site, the lyric search (target=lyric) finds songs whose lyrics hold every search word
 * and lists each with nhn.music.openLyricPopup(id, ...); the track search (target=track) finds songs
 * whose artist and title both appear in the search words and lists each with artistdata='id'. A
 * song's track page carries its lyrics in div mu_lyric, lines joined by br tags. Case is ignored.
 */
public class NaverLyricsServer {
	/** Ids start here, so a track id is never 0 or -1. */
	static final int FIRST_ID = 1001;

	final List<String[]> songs = new ArrayList<>();
	final List<String> requests = new ArrayList<>();
	HttpServer server;

	/** Starts listening on 127.0.0.2:80. */
	public NaverLyricsServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), 80), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		if (server != null)
			server.stop(0);
	}

	/** Adds a song whose track page shows the lyrics (plain text, lines by \n). */
	public synchronized void addSong(String artist, String title, String lyrics) {
		songs.add(new String[] { artist, title, lyrics });
	}

	/** The requests answered so far, as "host path?query". */
	public synchronized List<String> requests() {
		return new ArrayList<>(requests);
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		requests.add(host + " " + path + (query == null ? "" : "?" + query));

		String page = null;
		if ("music.naver.com".equals(host) && "/search/search.nhn".equals(path)) {
			page = searchPage(param(query, "query"), param(query, "target"));
		} else if ("m.music.naver.com".equals(host) && "/track/index.nhn".equals(path)) {
			page = trackPage(param(query, "trackId"));
		}
		byte[] body = (page == null ? "<html><body>Not found</body></html>" : page)
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	String searchPage(String words, String target) {
		if (words == null || !("lyric".equals(target) || "track".equals(target)))
			return null;
		String lower = words.toLowerCase(Locale.ROOT);
		StringBuilder page = new StringBuilder("<html><body><div class=\"search_result\">\n");
		for (int i = 0; i < songs.size(); i++) {
			String[] song = songs.get(i);
			if (!("lyric".equals(target) ? allWordsIn(lower, song[2])
					: lower.contains(song[0].toLowerCase(Locale.ROOT)) && lower.contains(song[1].toLowerCase(Locale.ROOT))))
				continue;
			int id = FIRST_ID + i;
			if ("lyric".equals(target)) {
				page.append("<li><a href=\"#\" onclick=\"nhn.music.openLyricPopup(").append(id)
						.append(", 'lyric'); return false;\">").append(escape(song[1])).append("</a></li>\n");
			} else {
				page.append("<tr><td class=\"name\"><a href=\"#\" artistdata='").append(id).append("'>")
						.append(escape(song[1])).append("</a></td></tr>\n");
			}
		}
		return page.append("</div></body></html>").toString();
	}

	String trackPage(String trackId) {
		int index;
		try {
			index = Integer.parseInt(trackId) - FIRST_ID;
		} catch (NumberFormatException e) {
			return null;
		}
		if (index < 0 || index >= songs.size())
			return null;
		String[] song = songs.get(index);
		return "<html><body><h2 class=\"title\">" + escape(song[1]) + "</h2>\n<div class=\"mu_lyric\">"
				+ escape(song[2]).replace("\n", "<br>") + "</div>\n</body></html>";
	}

	static boolean allWordsIn(String words, String text) {
		String lowerText = text.toLowerCase(Locale.ROOT);
		for (String word : words.trim().split("\\s+")) {
			if (!lowerText.contains(word))
				return false;
		}
		return true;
	}

	static String param(String query, String name) {
		if (query == null)
			return null;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				try {
					return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return null;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

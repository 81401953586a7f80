/*
 * Stands in for Daum's music pages and image host, which WebMusicSearch.downloadAlbumImage reads
 * and which cannot be reached here: the album search music.daum.net/search/album/list, the album
 * page /album/main?album_id=N, the photo page /album/photo/detail?album_id=N&image_id=M, and the
 * image host cfile7.uf.daum.net/image/NAME. The hosts file points these names at 127.0.0.3; this
 * server listens there on port 80 and answers from the albums a test gives it, in the page shape
 * WebMusicSearch parses.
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
 * An album is found when the search words hold its title (case ignored). The search lists it
 * with a link to /album/main?album_id=N, its album page links its photo page, and the photo page
 * shows the image as a 95x95 thumbnail under /cfile7/S95x95/NAME, next to the anchor named by its
 * image id; the full image is served by cfile7.uf.daum.net at /image/NAME.
 */
public class DaumAlbumServer {
	/** The image host the photo page names. */
	public static final String IMAGE_HOST = "cfile7.uf.daum.net";
	/** Album ids start here, image ids at IMAGE_BASE + album id. */
	static final int FIRST_ID = 3001;
	static final int IMAGE_BASE = 70000;

	/** { title, image bytes } by index; the album id is FIRST_ID + index. */
	final List<Object[]> albums = new ArrayList<>();
	final List<String> requests = new ArrayList<>();
	HttpServer server;
	/** When set, images are sent chunked, without a Content-Length. */
	public volatile boolean chunked;

	/** Starts listening on 127.0.0.3:80. */
	public DaumAlbumServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.3"), 80), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		if (server != null)
			server.stop(0);
	}

	/**
	 * Adds an album whose photo page shows the image (encoded bytes, e.g. a JPEG); for an album
	 * already added, the image replaces its old one.
	 */
	public synchronized void addAlbum(String title, byte[] image) {
		for (Object[] album : albums) {
			if (album[0].equals(title)) {
				album[1] = image;
				return;
			}
		}
		albums.add(new Object[] { title, image });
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

		byte[] body = null;
		String type = "text/html; charset=UTF-8";
		String page = null;
		if ("music.daum.net".equals(host) && "/search/album/list".equals(path)
				&& "album".equals(param(query, "type"))) {
			page = searchPage(param(query, "query"));
		} else if ("music.daum.net".equals(host) && "/album/main".equals(path)) {
			page = albumPage(index(param(query, "album_id")));
		} else if ("music.daum.net".equals(host) && "/album/photo/detail".equals(path)) {
			page = photoPage(index(param(query, "album_id")), param(query, "image_id"));
		} else if (IMAGE_HOST.equals(host) && path.startsWith("/image/")) {
			int index = index(path.substring("/image/".length()).replaceFirst("\\.jpg$", ""));
			if (index >= 0) {
				body = (byte[]) albums.get(index)[1];
				type = "image/jpeg";
			}
		}
		if (page != null)
			body = page.getBytes(StandardCharsets.UTF_8);
		if (body == null)
			body = "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(page == null && !type.startsWith("image/") ? 404 : 200,
				chunked && type.startsWith("image/") ? 0 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	String searchPage(String words) {
		if (words == null)
			return null;
		String lower = words.toLowerCase(Locale.ROOT);
		StringBuilder page = new StringBuilder("<html><body><ul class=\"list_album\">\n");
		for (int i = 0; i < albums.size(); i++) {
			String title = (String) albums.get(i)[0];
			if (lower.contains(title.toLowerCase(Locale.ROOT)))
				page.append("<li><a href=\"/album/main?album_id=").append(FIRST_ID + i).append("\">")
						.append(escape(title)).append("</a></li>\n");
		}
		return page.append("</ul></body></html>").toString();
	}

	String albumPage(int index) {
		if (index < 0)
			return null;
		int id = FIRST_ID + index;
		return "<html><body><h2 class=\"tit_album\">" + escape((String) albums.get(index)[0]) + "</h2>\n"
				+ "<a class=\"link_photo\" href=\"/album/photo/detail?album_id=" + id + "&image_id="
				+ (IMAGE_BASE + id) + "\">photo</a>\n</body></html>";
	}

	String photoPage(int index, String imageId) {
		if (index < 0 || !String.valueOf(IMAGE_BASE + FIRST_ID + index).equals(imageId))
			return null;
		int id = FIRST_ID + index;
		return "<html><body><ul class=\"list_thumb\">\n<li><a href=\"" + imageId + "\"><img src=\"/cfile7/S95x95/"
				+ id + ".jpg\" alt=\"" + escape((String) albums.get(index)[0]) + "\"></a></li>\n</ul></body></html>";
	}

	/** The album index for an album id (or image name), or -1. */
	int index(String albumId) {
		try {
			int index = Integer.parseInt(albumId) - FIRST_ID;
			return index >= 0 && index < albums.size() ? index : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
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
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

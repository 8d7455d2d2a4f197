/*
 * Stand-in for the ad server that the com.android.fe ad module talks to (its advert requests,
 * reports, advert files and advert pages), which cannot be had here. A small HTTP server on the
 * address of com.android.fe.data.Constants.SERVER_URL (loopback, port 8765 unless the system
 * property fe.server says otherwise) that answers from the data file adverts.json and serves the
 * files under files/ (both in the folder named by the system property fe.adserver.dir, default
 * stubs/adserver).
 *
 *   POST /adverts   body: an AdvertPacket whose extraData is "type=T&category=C&page=P"; answers a
 *                   JSON array with the adverts listed in adverts.json under "T/C", from offset P,
 *                   at most PAGE_SIZE, each with nextPage 1 while more follow, else 0. Relative
 *                   addresses ("/files/...") are answered absolute.
 *   POST /report    body: an AdvertPacket whose extraData is the report; recorded.
 *   GET /files/P    the file files/P (Range: bytes=N- answers from byte N).
 *   GET /page?id=N  the advert's page.
 *   GET /log        every request received so far, as a JSON array (packet fields by name, the
 *                   extraData's parameters, a file's range).
 *
 * Start: AdServer.start() (idempotent, also from several class loaders in one JVM), or run main.
 */
package adserver;

import com.android.fe.data.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdServer {

	public static final int PAGE_SIZE = 3;

	/** Packet tags in the order AdvertPacket numbers them; the int-valued ones are in INT_TAGS. */
	private static final String[] TAGS = { "sdkVersion", "imei", "product", "packageName",
			"deviceId", "densityDpi", "moduleVersion", "subChannel", "operatorType", "apnName",
			"protocolType", "screenWidth", "screenHeight", "isWifi", "connectionMode",
			"protocolVersion", "extraData", "extraData2" };
	private static final String INT_TAGS = ",5,8,10,13,14,";

	private static HttpServer server;
	private static final JSONArray log = new JSONArray();

	public static void main(String[] args) {
		start();
		System.out.println("ad server stand-in on " + Constants.SERVER_URL);
	}

	/**
	 * Serves on SERVER_URL's port unless something already does (this or another class loader's
	 * copy); the data file is read again for every request, so edits show at once.
	 */
	public static synchronized void start() {
		if (server != null)
			return;
		URI uri = URI.create(Constants.SERVER_URL);
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
			s.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					try {
						serve(exchange);
					} catch (Exception e) {
						answer(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
					}
				}
			});
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
			server = s;
		} catch (BindException e) {
			// already served on this port
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static File dir() {
		return new File(System.getProperty("fe.adserver.dir", "stubs/adserver"));
	}

	private static void serve(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		JSONObject entry = new JSONObject().put("path", path);
		if (path.equals("/adverts") || path.equals("/report")) {
			JSONObject packet = readPacket(readAll(exchange.getRequestBody()));
			if (packet == null) {
				answer(exchange, 400, "text/plain", "bad packet".getBytes(StandardCharsets.UTF_8));
				return;
			}
			for (Iterator keys = packet.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				entry.put(key, packet.get(key));
			}
			JSONObject params = query(packet.optString("extraData"));
			entry.put("params", params);
			record(entry);
			if (path.equals("/report")) {
				answer(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
			} else {
				String list = params.optString("type") + "/" + params.optString("category");
				byte[] body = page(list, params.optInt("page"), base(exchange)).toString()
						.getBytes(StandardCharsets.UTF_8);
				answer(exchange, 200, "application/json; charset=utf-8", body);
			}
		} else if (path.startsWith("/files/")) {
			String range = exchange.getRequestHeaders().getFirst("Range");
			record(entry.put("range", range == null ? "" : range));
			serveFile(exchange, path.substring("/files/".length()), range);
		} else if (path.equals("/page")) {
			record(entry.put("query", exchange.getRequestURI().getQuery()));
			servePage(exchange, query(exchange.getRequestURI().getRawQuery()).optInt("id"));
		} else if (path.equals("/log")) {
			byte[] body;
			synchronized (log) {
				body = log.toString().getBytes(StandardCharsets.UTF_8);
			}
			answer(exchange, 200, "application/json; charset=utf-8", body);
		} else {
			answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void record(JSONObject entry) {
		synchronized (log) {
			log.put(entry);
		}
	}

	/**
	 * The packet's fields by name: a type byte and a two-byte length, then for each field a tag
	 * byte, a two-byte length and the value (ints in four bytes); null when it does not parse.
	 */
	static JSONObject readPacket(byte[] data) throws JSONException {
		if (data.length < 3 || ((data[1] & 0xff) << 8 | (data[2] & 0xff)) != data.length - 3)
			return null;
		JSONObject packet = new JSONObject();
		int offset = 3;
		while (offset + 3 <= data.length) {
			int tag = data[offset];
			int length = (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff);
			offset += 3;
			if (tag < 0 || tag >= TAGS.length || offset + length > data.length)
				return null;
			if (INT_TAGS.contains("," + tag + ",") && length == 4) {
				packet.put(TAGS[tag], (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16
						| (data[offset + 2] & 0xff) << 8 | (data[offset + 3] & 0xff));
			} else {
				packet.put(TAGS[tag], new String(data, offset, length, StandardCharsets.UTF_8));
			}
			offset += length;
		}
		return offset == data.length ? packet : null;
	}

	private static JSONObject query(String text) throws Exception {
		JSONObject params = new JSONObject();
		if (text == null)
			return params;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	/**
	 * The adverts of list from offset on, at most PAGE_SIZE, each with nextPage set and its
	 * relative addresses made absolute.
	 */
	static JSONArray page(String list, int offset, String base) throws Exception {
		JSONArray all = adverts().optJSONArray(list);
		JSONArray answer = new JSONArray();
		if (all == null)
			return answer;
		int end = Math.min(all.length(), offset + PAGE_SIZE);
		for (int i = Math.max(offset, 0); i < end; i++) {
			JSONObject advert = new JSONObject(all.getJSONObject(i).toString());
			for (String name : new String[] { "url", "iconUrl", "screenshots" }) {
				if (advert.has(name))
					advert.put(name, absolute(advert.getString(name), base));
			}
			advert.put("nextPage", end < all.length() ? 1 : 0);
			answer.put(advert);
		}
		return answer;
	}

	private static String absolute(String urls, String base) {
		String[] parts = urls.split(";", -1);
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].startsWith("/"))
				parts[i] = base + parts[i];
		}
		return String.join(";", parts);
	}

	private static String base(HttpExchange exchange) {
		String host = exchange.getRequestHeaders().getFirst("Host");
		return "http://" + (host != null ? host : URI.create(Constants.SERVER_URL).getAuthority());
	}

	private static JSONObject adverts() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(new File(dir(), "adverts.json").toPath()),
				StandardCharsets.UTF_8));
	}

	private static void serveFile(HttpExchange exchange, String name, String range) throws IOException {
		File root = new File(dir(), "files").getCanonicalFile();
		File file = new File(root, name).getCanonicalFile();
		if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
			answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		long from = 0;
		if (range != null && range.startsWith("bytes=") && range.endsWith("-"))
			from = Long.parseLong(range.substring(6, range.length() - 1));
		if (from >= file.length() && from > 0) {
			answer(exchange, 416, "text/plain", new byte[0]);
			return;
		}
		byte[] body = new byte[(int) (file.length() - from)];
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			in.seek(from);
			in.readFully(body);
		} finally {
			in.close();
		}
		if (from > 0)
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + from + "-" + (file.length() - 1) + "/" + file.length());
		String type = name.endsWith(".png") ? "image/png"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive"
						: "application/octet-stream";
		answer(exchange, from > 0 ? 206 : 200, type, body);
	}

	private static void servePage(HttpExchange exchange, int id) throws Exception {
		JSONObject lists = adverts();
		for (Iterator keys = lists.keys(); keys.hasNext();) {
			JSONArray list = lists.getJSONArray((String) keys.next());
			for (int i = 0; i < list.length(); i++) {
				JSONObject advert = list.getJSONObject(i);
				if (advert.optInt("id") != id)
					continue;
				String url = absolute(advert.optString("url"), base(exchange));
				String html = "<html><head><meta charset=\"utf-8\"><title>"
						+ escape(advert.optString("title")) + "</title></head><body><h1>"
						+ escape(advert.optString("title")) + "</h1><p>"
						+ escape(advert.optString("summary")) + "</p><p>"
						+ escape(advert.optString("introduction")) + "</p><p><a href=\""
						+ escape(url) + "\">\u514D\u8D39\u4E0B\u8F7D</a></p></body></html>";
				answer(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		answer(exchange, 404, "text/plain", "no such advert".getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1)
			out.write(buffer, 0, read);
		return out.toByteArray();
	}

	private static void answer(HttpExchange exchange, int code, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}

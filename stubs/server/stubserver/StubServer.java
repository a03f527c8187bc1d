/*
 * Stand-in for the app's own server (http://api.example) and for the directions service
 * (http://maps.googleapis.com/maps/api/directions/xml), for tests and the start command.
 * stubs/hosts maps both names to 127.0.0.1, where this server listens on port 80. It answers
 * from stubs/server/data.json and serves the pictures in stubs/server/photos (paths relative to
 * the working directory, the project's base directory).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
	private static final File DIR = new File("stubs/server");
	private static final String JSON = "application/json; charset=UTF-8";
	private static final String[] LANGUAGES = { null, "pl", "en", "de" };
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");
	private static final int ROUTE_STEPS = 4;
	/**
	 * Request kind (the q= word), its list in data.json and in the reply, and its key in the
	 * db_timestamp reply.
	 */
	private static final String[][] SETS = {
			{ "places", "places", "places_timestamp" },
			{ "events", "events", "events_timestamp" },
			{ "street", "streets", "street_timestamp" },
			{ "taxis", "taxis", "taxis_timestamp" },
			{ "tracs", "track", "tracs_timestamp" } };
	/**
	 * Keys the replies for places, events, taxis and tracks always carry (the app requires them),
	 * used where an item of data.json leaves them out.
	 */
	private static final JsonObject DEFAULTS = JsonParser.parseString("{description:'',website:'',email:'',"
			+ "movie:'',audio:'',phones:[],opens:[],photos:[],address:{street:'',street_number:'',post_code:''}}").getAsJsonObject();
	/**
	 * Lists of plain values in data.json and the key that wraps each value in the reply.
	 */
	private static final Map<String, String> WRAP = new HashMap<String, String>();
	static {
		WRAP.put("phones", "phone");
		WRAP.put("opens", "open");
		WRAP.put("dates", "date");
		WRAP.put("photos", "photo_link");
		WRAP.put("categorys", "category_id");
		WRAP.put("pois", "id");
	}

	private static boolean sStarted = false;
	private static JsonObject sData;

	/**
	 * Starts the server once per JVM. When the port is taken, another instance (another class
	 * loader or process) is taken to be serving, and this returns quietly.
	 */
	public static synchronized void ensureStarted() {
		if (sStarted) return;
		sStarted = true;
		try {
			start();
		} catch (BindException e) {
			// port 80 is already served
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		// the server's threads are daemons, so this thread keeps the JVM running
		Thread.sleep(Long.MAX_VALUE);
	}

	private static void start() throws Exception {
		Reader in = Files.newBufferedReader(new File(DIR, "data.json").toPath(), StandardCharsets.UTF_8);
		sData = JsonParser.parseReader(in).getAsJsonObject();
		in.close();
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", StubServer::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		// the dispatcher thread takes its daemon flag from the thread that starts the server
		Thread starter = new Thread(server::start);
		starter.setDaemon(true);
		starter.start();
		starter.join();
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		try {
			if (path.startsWith("/photos/")) {
				File f = new File(DIR, "photos/" + path.substring(8));
				if (path.indexOf('/', 8) < 0 && f.isFile()) send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
				else send(ex, 404, "text/plain", "no such photo".getBytes());
			} else if (path.equals("/maps/api/directions/xml")) {
				send(ex, 200, "text/xml; charset=UTF-8", route(query).getBytes(StandardCharsets.UTF_8));
			} else if (query != null && query.startsWith("q=")) {
				send(ex, 200, JSON, ascii(api(query.substring(2).split("/")).toString()).getBytes());
			} else {
				send(ex, 404, "text/plain", "not found".getBytes());
			}
		} catch (Exception e) {
			// a wrong hash, language or city: a reply without "api_version", which the app rejects
			JsonObject error = new JsonObject();
			error.addProperty("error", String.valueOf(e.getMessage()));
			send(ex, 400, JSON, error.toString().getBytes());
		}
	}

	/**
	 * Answers q=<kind>/<hash>/<language>[/<city>[/<timestamp>]] as built by the app's request
	 * messages.
	 */
	private static JsonObject api(String[] p) {
		if (p.length < 3 || !p[1].equals(sData.get("hash").getAsString())) throw new IllegalArgumentException("wrong hash");
		int language = Integer.parseInt(p[2]);
		if (language < 1 || language >= LANGUAGES.length) throw new IllegalArgumentException("unknown language");
		String lang = LANGUAGES[language];
		JsonObject reply = new JsonObject();
		reply.add("api_version", sData.get("api_version"));
		reply.addProperty("language", language);
		JsonArray cities = sData.getAsJsonArray("cities");
		if (p[0].equals("city")) {
			JsonArray list = new JsonArray();
			for (JsonElement c : cities) {
				JsonObject city = new JsonObject();
				for (String k : new String[] { "id", "name", "email", "enabled" }) city.add(k, c.getAsJsonObject().get(k));
				list.add(city);
			}
			reply.add("city", list);
			return reply;
		}
		JsonObject city = null;
		for (JsonElement c : cities) {
			if (p.length > 3 && c.getAsJsonObject().get("id").getAsString().equals(p[3])) city = c.getAsJsonObject();
		}
		if (city == null) throw new IllegalArgumentException("unknown city");
		reply.add("city_id", city.get("id"));
		if (p[0].equals("db_timestamp")) {
			reply.add("version_code", sData.get("version_code"));
			for (String[] set : SETS) reply.addProperty(set[2], newest(items(set, city, lang)));
			return reply;
		}
		if (p[0].equals("transport")) {
			reply.add("cid_jakdojade", city.get("cid_jakdojade"));
			JsonArray lines = new JsonArray();
			for (JsonElement l : city.getAsJsonArray("lines")) lines.add(wrap("line", l));
			reply.add("lines", lines);
			return reply;
		}
		for (String[] set : SETS) {
			if (!set[0].equals(p[0])) continue;
			int since = p.length > 4 ? Integer.parseInt(p[4]) : 0;
			JsonArray all = items(set, city, lang);
			JsonArray newer = new JsonArray();
			for (JsonElement i : all) {
				if (i.getAsJsonObject().get("timestamp").getAsInt() > since) newer.add(i);
			}
			reply.addProperty("timestamp", newest(all));
			reply.add(set[1], newer);
			return reply;
		}
		throw new IllegalArgumentException("unknown request " + p[0]);
	}

	/**
	 * The items of one set for the city that have a name in the language, in the reply's form.
	 */
	private static JsonArray items(String[] set, JsonObject city, String lang) {
		JsonArray list = new JsonArray();
		boolean street = set[0].equals("street");
		for (JsonElement e : sData.getAsJsonArray(set[1])) {
			JsonObject item = street ? new JsonObject() : DEFAULTS.deepCopy();
			for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) item.add(f.getKey(), f.getValue());
			JsonElement name = text(item.get("name"), lang);
			if (!item.remove("city").equals(city.get("id")) || name == null) continue;
			item.add("name", name);
			if (street) {
				item.add("city_name", city.get("name"));
				list.add(item);
				continue;
			}
			JsonElement description = text(item.get("description"), lang);
			item.add("description", description != null ? description : new JsonPrimitive(""));
			JsonObject address = item.getAsJsonObject("address").deepCopy();
			address.add("city_name", city.get("name"));
			item.add("address", address);
			if (item.has("points")) {
				JsonArray points = new JsonArray();
				for (JsonElement pt : item.getAsJsonArray("points")) {
					JsonObject point = new JsonObject();
					point.add("lat", pt.getAsJsonArray().get(0));
					point.add("lng", pt.getAsJsonArray().get(1));
					points.add(point);
				}
				item.add("points", points);
			}
			for (Map.Entry<String, String> w : WRAP.entrySet()) {
				if (!item.has(w.getKey())) continue;
				JsonArray wrapped = new JsonArray();
				for (JsonElement v : item.getAsJsonArray(w.getKey())) {
					if (w.getKey().equals("dates")) v = new JsonPrimitive(date(v));
					if (w.getKey().equals("photos")) v = new JsonPrimitive(sData.get("photo_url").getAsString() + v.getAsString());
					wrapped.add(wrap(w.getValue(), v));
				}
				item.add(w.getKey(), wrapped);
			}
			list.add(item);
		}
		return list;
	}

	/**
	 * A text is a string for every language or an object by language; null when it has none in
	 * the language.
	 */
	private static JsonElement text(JsonElement text, String lang) {
		return text == null || text.isJsonPrimitive() ? text : text.getAsJsonObject().get(lang);
	}

	/**
	 * A day offset from today, or a [from, to] range, as "yyyy/MM/dd" or "yyyy/MM/dd-yyyy/MM/dd".
	 */
	private static String date(JsonElement days) {
		if (!days.isJsonArray()) return LocalDate.now().plusDays(days.getAsInt()).format(DAY);
		return date(days.getAsJsonArray().get(0)) + "-" + date(days.getAsJsonArray().get(1));
	}

	private static JsonObject wrap(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}

	private static int newest(JsonArray items) {
		int newest = 0;
		for (JsonElement i : items) newest = Math.max(newest, i.getAsJsonObject().get("timestamp").getAsInt());
		return newest;
	}

	/**
	 * A walk in a straight line from origin to destination, in ROUTE_STEPS + 1 points, as the
	 * directions service's XML with the points in Google's encoded polyline format.
	 */
	private static String route(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : (query == null ? "" : query).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		String status = "OK";
		StringBuilder points = new StringBuilder();
		try {
			String[] from = params.get("origin").split(",");
			String[] to = params.get("destination").split(",");
			long lastLat = 0;
			long lastLng = 0;
			for (int i = 0; i <= ROUTE_STEPS; i++) {
				double f = (double) i / ROUTE_STEPS;
				double fromLat = Double.parseDouble(from[0]);
				double fromLng = Double.parseDouble(from[1]);
				long lat = Math.round((fromLat + (Double.parseDouble(to[0]) - fromLat) * f) * 1e5);
				long lng = Math.round((fromLng + (Double.parseDouble(to[1]) - fromLng) * f) * 1e5);
				encode(points, lat - lastLat);
				encode(points, lng - lastLng);
				lastLat = lat;
				lastLng = lng;
			}
		} catch (RuntimeException e) {
			status = "INVALID_REQUEST";
		}
		String route = status.equals("OK") ? "<route>\n<summary>walk</summary>\n<overview_polyline>\n<points>" + points
				+ "</points>\n</overview_polyline>\n</route>\n" : "";
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse>\n<status>" + status + "</status>\n"
				+ route + "</DirectionsResponse>\n";
	}

	/**
	 * One signed value in 1e-5 degrees: zigzag sign bit, then 5-bit groups from the lowest, each
	 * plus 63, with 0x20 set on all but the last.
	 */
	private static void encode(StringBuilder sb, long value) {
		long v = value < 0 ? ~(value << 1) : value << 1;
		while (v >= 0x20) {
			sb.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		sb.append((char) (v + 63));
	}

	/**
	 * Writes every character above ASCII as a \\u escape, so the reply reads the same in any
	 * charset.
	 */
	private static String ascii(String json) {
		StringBuilder sb = new StringBuilder();
		for (char c : json.toCharArray()) sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		return sb.toString();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}

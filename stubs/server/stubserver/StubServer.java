/*
 * Stand-in for the app's backend, Google Places, Twitter's REST API, Facebook's Graph API and Google's GCM
 * registration, none of which is reachable here. This file: the HTTP side (routing, multipart uploads), the
 * harness methods tests call, and main.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One HTTP server for all the stand-ins: the app backend under /api/, Google Places under /maps/api/place/,
 * Twitter at /1.1/ and /oauth/, Facebook's Graph under /graph/ and GCM at /gcm/register.
 * Start it with {@link #start(int)}, or alone with main (port as the first argument, 8089 by default).
 */
public class StubServer {
	private final Store store = new Store();
	private final ThirdParty outside = new ThirdParty();
	public final DigitsApi digits = new DigitsApi();
	private final HttpServer http;
	private final ExecutorService pool;

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.createContext("/digits/", digits);
		http.start();
	}

	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	public void stop() {
		http.stop(0);
		pool.shutdown();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Stand-in server at http://localhost:" + server.port() + "/ (app backend at /api/)");
		System.out.println("Admin account: " + Store.ADMIN_USERNAME + " / " + Store.ADMIN_PASSWORD);
	}

	// ---- harness ----

	/** Back to the seeded admin alone: no other users, items, messages, images, social accounts. */
	public void reset() {
		synchronized (store) {
			store.reset();
			outside.reset();
			digits.reset();
		}
	}

	/** A user as an admin would have left it (e.g. accountStatus 2/3/4 for the account requests screen). */
	public String addUser(String username, String password, String name, int userRole, int accountStatus) {
		synchronized (store) {
			return store.newUser(username, password, name, userRole, accountStatus).userId;
		}
	}

	public void blockUser(String username) {
		synchronized (store) {
			store.byName(username).accountStatus = 5;
		}
	}

	public String userIdOf(String username) {
		synchronized (store) {
			Store.User u = store.byName(username);
			return u == null ? null : u.userId;
		}
	}

	public int accountStatusOf(String username) {
		synchronized (store) {
			return store.byName(username).accountStatus;
		}
	}

	/** The sender ids a GCM registration id was issued for, or null when the stand-in issued no such id. */
	public List<String> gcmSendersOf(String registrationId) {
		synchronized (store) {
			return outside.gcmSenders(registrationId);
		}
	}

	/** The newest item with this title, or null. */
	public String itemIdOf(String title) {
		synchronized (store) {
			Store.Item i = store.itemByTitle(title);
			return i == null ? null : i.itemId;
		}
	}

	public int itemStatusOf(String itemId) {
		synchronized (store) {
			return store.item(itemId).itemStatus;
		}
	}

	/** An item of username's in the given status, with one picture when image is not null; returns its id. */
	public String addItem(String username, String title, int price, int itemStatus, int sponsored, List<String> categories, byte[] image) {
		synchronized (store) {
			Store.User seller = store.byName(username);
			List<String> images = image == null ? new ArrayList<String>() : Arrays.asList(store.putImage(image));
			Store.Item item = (Store.Item) store.createItem(seller, Store.GSON.toJson(Store.obj("title", title,
					"description", title, "price", price, "sponsored", sponsored, "categories", new ArrayList<>(categories),
					"images", images, "location", seller.location)));
			item.itemStatus = itemStatus;
			return item.itemId;
		}
	}

	/** One more picture on the item. */
	public void addImage(String itemId, byte[] image) {
		synchronized (store) {
			store.item(itemId).images.add(store.putImage(image));
		}
	}

	/** The user's place, a gazetteer id (Toronto is "toronto"); items added afterwards are there too. */
	public void setLocation(String username, String placeId) {
		synchronized (store) {
			store.byName(username).location = ThirdParty.location(placeId);
		}
	}

	public long addTwitterAccount(String screenName, String name, String location) {
		synchronized (store) {
			return outside.addTwitterAccount(screenName, name, location);
		}
	}

	/** The account signed in to Twitter on this device; null = signed out. */
	public void signInTwitter(Long twitterUserId) {
		synchronized (store) {
			outside.signInTwitter(twitterUserId);
		}
	}

	/** placeId: a gazetteer id (Toronto is "toronto"), or null for no location. */
	public void addFacebookUser(String accessToken, String id, String name, String email, String placeId) {
		synchronized (store) {
			outside.addFacebookUser(accessToken, id, name, email, placeId);
		}
	}

	// ---- HTTP ----

	/** One request: method, decoded path segments, query, body and headers. */
	private static class Call {
		final HttpExchange exchange;
		final String method;
		final List<String> path = new ArrayList<>();
		final Map<String, String> query;
		final byte[] body;

		Call(HttpExchange exchange) throws IOException {
			this.exchange = exchange;
			method = exchange.getRequestMethod();
			for (String s : exchange.getRequestURI().getPath().split("/")) if (!s.isEmpty()) path.add(s);
			query = form(exchange.getRequestURI().getRawQuery());
			body = readAll(exchange.getRequestBody());
		}

		/** Same method and path; "*" matches any one segment. */
		boolean is(String method, String... pattern) {
			if (!this.method.equals(method) || path.size() != pattern.length) return false;
			for (int i = 0; i < pattern.length; i++) if (!pattern[i].equals("*") && !pattern[i].equals(path.get(i))) return false;
			return true;
		}

		String seg(int i) {
			return i < path.size() ? path.get(i) : "";
		}

		String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		int num(String name) {
			String value = query.get(name);
			try {
				return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
			} catch (NumberFormatException e) {
				throw Store.Fail.api(400, name + " must be a number.");
			}
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] out;
		String type = "application/json; charset=utf-8";
		try {
			Call call = new Call(exchange);
			synchronized (store) {
				Object answer = route(call);
				if (answer instanceof byte[]) {
					out = (byte[]) answer;
					type = isPng(out) ? "image/png" : "image/jpeg";
				} else {
					out = Store.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Store.Fail f) {
			status = f.status;
			out = Store.GSON.toJson(f.body).getBytes(StandardCharsets.UTF_8);
		} catch (com.google.gson.JsonParseException e) {
			out = Store.GSON.toJson(Store.error(400, "Malformed JSON: " + e.getMessage())).getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			out = Store.GSON.toJson(Store.error(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		if (type.startsWith("application/json")) exchange.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream o = exchange.getResponseBody()) {
			o.write(out);
		}
	}

	private Object route(Call c) {
		if (c.is("GET", "api", "images", "*") || c.is("GET", "api", "images", "*", "thumb")) return store.image(c.seg(2));
		if (c.is("POST", "api", "login")) return store.login(c.text());
		if (c.is("POST", "api", "register")) return store.register(c.text());
		if (c.seg(0).equals("api")) return api(c, store.me(c.header("Authorization")));

		// Answers carry no "status" field, unlike Google Places, whose autocomplete and details
		// replies include one such as OK or ZERO_RESULTS; the API key parameter is not required
		// here either.
		if (c.is("GET", "maps", "api", "place", "autocomplete", "json")) return outside.autocomplete(c.query.get("input"));
		if (c.is("GET", "maps", "api", "place", "details", "json")) return outside.placeDetails(c.query.get("placeid"));
		// Answered without looking at any Authorization header, unlike Twitter's REST API, which
		// refuses a users/show.json call that carries no OAuth signature.
		if (c.is("GET", "1.1", "users", "show.json")) return outside.twitterUser(c.query.get("id"));
		// Answers a GET with JSON credentials for whichever account signInTwitter chose, unlike
		// Twitter, where oauth/authorize is a browser page that takes a request token and asks the
		// user to approve; here there is no token and no consent step.
		if (c.is("GET", "oauth", "authorize")) return outside.twitterAuthorize();
		if (c.is("GET", "graph", "*") || c.is("GET", "graph", "*", "*") && c.seg(1).matches("v\\d+\\.\\d+")) {
			return outside.facebookNode(c.query.get("access_token"), c.path.get(c.path.size() - 1));
		}
		if (c.is("POST", "gcm", "register")) return outside.gcmRegister(c.text());
		throw notFound(c);
	}

	/** The app backend; me is null for an anonymous call. */
	private Object api(Call c, Store.User me) {
		String id = c.seg(2);
		if (c.is("GET", "api", "users", "*")) return store.user(id);
		if (c.is("POST", "api", "users", "*")) return store.updateUser(me, id, c.text());
		if (c.is("GET", "api", "users", "*", "items")) return store.userItems(id, c.num("type"));
		if (c.is("GET", "api", "users", "*", "activate")) return store.setAccountStatus(me, id, 1);
		if (c.is("GET", "api", "users", "*", "block")) return store.setAccountStatus(me, id, 5);
		if (c.is("GET", "api", "pending-users")) return store.pendingUsers(me);

		if (c.is("GET", "api", "items")) return store.items(c.num("type"), c.num("sponsored"));
		if (c.is("POST", "api", "items")) return store.createItem(me, c.text());
		if (c.is("GET", "api", "items", "*")) return store.itemDetail(id);
		if (c.is("GET", "api", "items", "*", "approve")) return store.setItemStatus(me, id, 1);
		if (c.is("GET", "api", "items", "*", "reject")) return store.setItemStatus(me, id, 4);
		if (c.is("GET", "api", "items", "*", "sold")) return store.setItemStatus(me, id, 2);
		if (c.is("GET", "api", "search")) return store.search(c.query.get("q"));

		if (c.is("GET", "api", "alert-keywords")) return store.keywords(me);
		if (c.is("POST", "api", "alert-keywords", "add")) return store.addKeywords(me, c.text());
		if (c.is("POST", "api", "alert-keywords", "remove")) return store.removeKeywords(me, c.text());
		if (c.is("GET", "api", "alert-items")) return store.alertItems(me, c.query.get("keyword"));

		if (c.is("GET", "api", "conversations")) return store.conversations(me);
		if (c.is("GET", "api", "conversations", "*", "messages")) return store.conversationMessages(me, id);
		if (c.is("GET", "api", "messages")) return store.messagesWith(me, c.query.get("userId"));
		if (c.is("POST", "api", "messages")) return store.postMessage(me, c.text());

		if (c.is("POST", "api", "images")) return store.addImages(me, uploads(c));
		throw notFound(c);
	}

	private static Store.Fail notFound(Call c) {
		return new Store.Fail(404, Store.error(404, "No endpoint " + c.method + " /" + String.join("/", c.path)));
	}

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
	private static final Pattern UPLOAD_NAME = Pattern.compile("(?i)[; ]name=\"uploadImage(\\d+)\"");

	/** The bytes of the parts uploadImage0..n of a multipart/form-data body, in index order. */
	private static List<byte[]> uploads(Call c) {
		String contentType = c.header("Content-Type");
		Matcher m = BOUNDARY.matcher(contentType == null ? "" : contentType);
		if (!m.find()) throw Store.Fail.api(400, "Expected a multipart/form-data body.");
		byte[] body = c.body;
		byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		TreeMap<Integer, byte[]> parts = new TreeMap<>();
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int head = at + delimiter.length;
			int data = indexOf(body, headEnd, head);
			int next = data < 0 ? -1 : indexOf(body, delimiter, data + headEnd.length);
			if (next < 0) break;
			Matcher name = UPLOAD_NAME.matcher(new String(body, head, data - head, StandardCharsets.ISO_8859_1));
			// the part's data ends with the CRLF that precedes the next delimiter
			if (name.find()) parts.put(Integer.valueOf(name.group(1)), Arrays.copyOfRange(body, data + headEnd.length, next - 2));
			at = next;
		}
		return new ArrayList<>(parts.values());
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static boolean isPng(byte[] bytes) {
		return bytes.length > 4 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
	}

	/** name=value pairs of a query string or a form body, decoded. */
	static Map<String, String> form(String text) {
		Map<String, String> map = new HashMap<>();
		if (text == null) return map;
		try {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			// not a form: no pairs
		}
		return map;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		return out.toByteArray();
	}
}

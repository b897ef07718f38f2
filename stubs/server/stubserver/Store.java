/*
 * Stand-in for the app's backend, Google Places, Twitter's REST API, Facebook's Graph API and Google's GCM
 * registration, none of which is reachable here. This file: the app backend's in-memory data and rules.
 * Callers hold the store's lock (StubServer synchronizes on it around every call and every serialization).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

class Store {
	static final String ADMIN_USERNAME = "admin", ADMIN_PASSWORD = "admin123";

	/** JSON keys are field names, nulls are left out, dates are written as the app's Gson reads them (UTC). */
	static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return new JsonPrimitive(format.format(date));
	}).create();

	static class Location {
		String name;
		Double latitude, longitude;
	}

	/** A user as every answer shows it; the password and the token are kept apart. */
	static class User {
		String userId, username, name, emailId, mobileNumber, address, imageId;
		Integer accountStatus, accountType, userRole;
		Location location;
	}

	static class Item {
		String itemId, title, description;
		int price;
		Date createdDate, modifiedDate;
		int itemStatus, sponsored, shippingInfo;
		List<String> images, categories;
		Location location;
		User seller;
	}

	static class Message {
		String messageId, convId;
		int messageType;
		String message;
		Date createdDate;
		User sender;
	}

	/** Type 1: two users. Type 2: the comments on an item, convId = itemId, seller and commenters take part. */
	static class Conv {
		String convId;
		int convType;
		Item item;
		long lastChange;
		final Set<User> participants = new LinkedHashSet<>();
		final LinkedList<Message> messages = new LinkedList<>(); // newest first
	}

	static class Keyword {
		String keywordName;
		int keywordType;
	}

	// Request bodies (the app's Gson output; unknown keys are ignored)
	static class Login { String username, password; }
	static class ItemRequest {
		String title, description;
		float price;
		ArrayList<String> images, categories;
		Location location;
		int sponsored, shippingInfo;
	}
	static class MessageRequest { String message, receiverId; int messageType; }
	static class KeywordsRequest { List<Keyword> alertKeywords; }

	/** An answer other than 200 + the result: an application error (HTTP 200) or a service's own error status. */
	static class Fail extends RuntimeException {
		final int status;
		final Object body;

		Fail(int status, Object body) {
			super(null, null, false, false);
			this.status = status;
			this.body = body;
		}

		static Fail api(int code, String message) {
			return new Fail(200, error(code, message));
		}
	}

	static Map<String, Object> error(int code, String message) {
		return obj("errorCode", code, "errorMessage", message);
	}

	static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	static <T> T parse(String body, Class<T> type) {
		T value = GSON.fromJson(body, type);
		if (value == null) throw Fail.api(400, "A JSON body is required.");
		return value;
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, String> passwords = new HashMap<>(); // userId -> password
	private final Map<String, String> tokens = new HashMap<>(); // token -> userId
	private final Map<String, Item> items = new LinkedHashMap<>(); // oldest first
	private final Map<String, Conv> convs = new LinkedHashMap<>();
	private final Map<String, Map<String, Keyword>> keywords = new HashMap<>(); // userId -> name -> keyword
	private final Map<String, byte[]> images = new HashMap<>();
	private long counter;

	Store() {
		reset();
	}

	void reset() {
		users.clear();
		passwords.clear();
		tokens.clear();
		items.clear();
		convs.clear();
		keywords.clear();
		images.clear();
		counter = 0;
		newUser(ADMIN_USERNAME, ADMIN_PASSWORD, "Admin", 1, 1).location = ThirdParty.location("toronto");
	}

	private String newId(String prefix) {
		return prefix + ++counter;
	}

	User newUser(String username, String password, String name, int role, int accountStatus) {
		User u = new User();
		u.userId = newId("u");
		u.username = username;
		u.name = name;
		u.accountStatus = accountStatus;
		u.accountType = 1;
		u.userRole = role;
		users.put(u.userId, u);
		passwords.put(u.userId, password);
		return u;
	}

	User byName(String username) {
		for (User u : users.values()) if (u.username.equals(username)) return u;
		return null;
	}

	Item itemByTitle(String title) {
		for (Item i : newestFirst()) if (i.title.equals(title)) return i;
		return null;
	}

	Item item(String itemId) {
		return items.get(itemId);
	}

	// ---- who is calling ----

	/** The user of the raw Authorization token; null when the header is absent or empty. */
	User me(String token) {
		if (blank(token)) return null;
		User u = users.get(tokens.get(token));
		if (u == null) throw Fail.api(401, "Your session is no longer valid. Please log in again.");
		if (u.accountStatus == 5) throw Fail.api(403, "Your account is blocked.");
		return u;
	}

	private static User need(User me) {
		if (me == null) throw Fail.api(401, "Please log in.");
		return me;
	}

	private static void needModerator(User me) {
		if (need(me).userRole != 1 && me.userRole != 2) throw Fail.api(401, "Only an admin or a moderator may do this.");
	}

	private JsonObject signedIn(User u) {
		if (u.accountStatus == 5) throw Fail.api(403, "Your account is blocked.");
		String token = null;
		for (Map.Entry<String, String> e : tokens.entrySet()) if (e.getValue().equals(u.userId)) token = e.getKey();
		if (token == null) tokens.put(token = UUID.randomUUID().toString(), u.userId);
		JsonObject me = GSON.toJsonTree(u).getAsJsonObject();
		me.addProperty("accessToken", token);
		return me;
	}

	// ---- users ----

	Object login(String body) {
		Login login = parse(body, Login.class);
		User u = byName(login.username);
		if (u == null || !passwords.get(u.userId).equals(login.password)) throw Fail.api(401, "Wrong username or password.");
		return signedIn(u);
	}

	/** A new server, Facebook or Twitter account; a social account that exists already is signed in instead. */
	Object register(String body) {
		Login login = parse(body, Login.class);
		User u = parse(body, User.class);
		if (blank(login.username) || blank(login.password)) throw Fail.api(400, "A username and a password are required.");
		int type = u.accountType == null || u.accountType == 0 ? 1 : u.accountType;
		User old = byName(login.username);
		if (old != null) {
			if (type != 1 && old.accountType == type && login.password.equals(passwords.get(old.userId))) return signedIn(old);
			throw Fail.api(409, "The username " + login.username + " is taken.");
		}
		u.userId = newId("u");
		u.accountStatus = 1;
		u.accountType = type;
		u.userRole = 3;
		users.put(u.userId, u);
		passwords.put(u.userId, login.password);
		return signedIn(u);
	}

	User user(String userId) {
		User u = users.get(userId);
		if (u == null) throw Fail.api(404, "No such user.");
		return u;
	}

	Object updateUser(User me, String userId, String body) {
		if (!need(me).userId.equals(userId)) throw Fail.api(401, "You may only change your own account.");
		User in = parse(body, User.class);
		String password = parse(body, Login.class).password;
		if (in.name != null) me.name = in.name;
		if (in.emailId != null) me.emailId = in.emailId;
		if (in.mobileNumber != null) me.mobileNumber = in.mobileNumber;
		if (in.address != null) me.address = in.address;
		if (in.location != null) me.location = in.location;
		if (in.imageId != null) me.imageId = in.imageId;
		if (password != null) passwords.put(me.userId, password);
		return me;
	}

	Object pendingUsers(User me) {
		needModerator(me);
		List<User> pending = new ArrayList<>();
		for (User u : users.values()) if (u.accountStatus >= 2 && u.accountStatus <= 4) pending.add(u);
		return obj("users", pending);
	}

	/** Activation (1) grants a pending upgrade (moderator) or downgrade (user); blocking is 5. */
	Object setAccountStatus(User me, String userId, int status) {
		needModerator(me);
		User u = user(userId);
		if (status == 1 && u.accountStatus == 3) u.userRole = 2;
		if (status == 1 && u.accountStatus == 4) u.userRole = 3;
		u.accountStatus = status;
		return obj("success", true);
	}

	// ---- sale items ----

	private List<Item> newestFirst() {
		List<Item> list = new ArrayList<>(items.values());
		Collections.reverse(list);
		return list;
	}

	private static Object itemsAnswer(List<Item> list) {
		return obj("totalResults", list.size(), "limit", list.size(), "offset", 0, "saleItems", list);
	}

	/** type 0 = every status, else that status; sponsored 1 = sponsored items only. */
	Object items(int type, int sponsored) {
		List<Item> list = new ArrayList<>();
		for (Item i : newestFirst()) if ((type == 0 || i.itemStatus == type) && (sponsored != 1 || i.sponsored == 1)) list.add(i);
		return itemsAnswer(list);
	}

	Object userItems(String userId, int type) {
		User seller = user(userId);
		List<Item> list = new ArrayList<>();
		for (Item i : newestFirst()) if (i.seller == seller && (type == 0 || i.itemStatus == type)) list.add(i);
		return itemsAnswer(list);
	}

	Object createItem(User me, String body) {
		need(me);
		ItemRequest r = parse(body, ItemRequest.class);
		Item i = new Item();
		i.images = r.images != null ? r.images : new ArrayList<String>();
		for (String id : i.images) if (!images.containsKey(id)) throw Fail.api(400, "Unknown image id " + id + ".");
		i.itemId = newId("i");
		i.title = r.title;
		i.description = r.description;
		i.price = Math.round(r.price);
		i.createdDate = i.modifiedDate = new Date();
		i.itemStatus = 3;
		i.sponsored = r.sponsored;
		i.shippingInfo = r.shippingInfo;
		i.categories = r.categories != null ? r.categories : new ArrayList<String>();
		i.location = r.location;
		i.seller = me;
		items.put(i.itemId, i);
		return i;
	}

	/** The item with its comments, newest first. */
	Object itemDetail(String itemId) {
		Item i = items.get(itemId);
		if (i == null) throw Fail.api(404, "No such sale item.");
		JsonObject o = GSON.toJsonTree(i).getAsJsonObject();
		Conv c = convs.get(itemId);
		o.add("messages", GSON.toJsonTree(c != null ? c.messages : new ArrayList<Message>()));
		return o;
	}

	/** 1 approved, 4 rejected (admin or moderator), 2 sold (the seller). */
	Object setItemStatus(User me, String itemId, int status) {
		need(me);
		Item i = items.get(itemId);
		if (i == null) throw Fail.api(404, "No such sale item.");
		if (status == 2 ? i.seller != me : me.userRole != 1 && me.userRole != 2) throw Fail.api(401, "You may not change this item.");
		i.itemStatus = status;
		i.modifiedDate = new Date();
		return obj("success", true);
	}

	/** Approved items holding every word of q in their title, description or categories. */
	Object search(String q) {
		String[] words = (q == null ? "" : q).toLowerCase(Locale.ROOT).trim().split("\\s+");
		List<Item> list = new ArrayList<>();
		for (Item i : newestFirst()) {
			if (i.itemStatus != 1) continue;
			String text = (i.title + "\n" + (i.description == null ? "" : i.description) + "\n" + String.join("\n", i.categories))
					.toLowerCase(Locale.ROOT);
			boolean all = true;
			for (String w : words) all &= text.contains(w);
			if (all) list.add(i);
		}
		return itemsAnswer(list);
	}

	// ---- alert keywords ----

	private Map<String, Keyword> keywordsOf(User me) {
		Map<String, Keyword> map = keywords.get(need(me).userId);
		if (map == null) keywords.put(me.userId, map = new LinkedHashMap<>());
		return map;
	}

	Object keywords(User me) {
		return obj("alertKeywords", new ArrayList<>(keywordsOf(me).values()));
	}

	Object addKeywords(User me, String body) {
		Map<String, Keyword> mine = keywordsOf(me);
		List<Keyword> in = parse(body, KeywordsRequest.class).alertKeywords;
		for (Keyword k : in != null ? in : new ArrayList<Keyword>()) {
			if (blank(k.keywordName)) continue;
			if (k.keywordType == 0) k.keywordType = 1;
			mine.put(k.keywordName, k);
		}
		return obj("success", true);
	}

	Object removeKeywords(User me, String body) {
		Map<String, Keyword> mine = keywordsOf(me);
		List<Keyword> in = parse(body, KeywordsRequest.class).alertKeywords;
		for (Keyword k : in != null ? in : new ArrayList<Keyword>()) mine.remove(k.keywordName);
		return obj("success", true);
	}

	/** Approved items with a category equal (ignoring case) to the keyword given, or else to one of mine. */
	Object alertItems(User me, String keyword) {
		Set<String> names = new HashSet<>();
		for (String k : blank(keyword) ? keywordsOf(me).keySet() : Collections.singleton(keyword)) names.add(k.toLowerCase(Locale.ROOT));
		List<Item> list = new ArrayList<>();
		for (Item i : newestFirst()) {
			if (i.itemStatus != 1) continue;
			for (String category : i.categories) {
				if (category != null && names.contains(category.trim().toLowerCase(Locale.ROOT))) {
					list.add(i);
					break;
				}
			}
		}
		return itemsAnswer(list);
	}

	// ---- conversations and messages ----

	private static Object end(String id, String name, String imageId) {
		return obj("id", id, "name", name, "imageId", imageId);
	}

	private static Object end(User u) {
		return end(u.userId, u.name, u.imageId);
	}

	/** Conversations I take part in that have a message, the latest first. */
	Object conversations(User me) {
		need(me);
		List<Conv> mine = new ArrayList<>();
		for (Conv c : convs.values()) if (c.participants.contains(me) && !c.messages.isEmpty()) mine.add(c);
		mine.sort((a, b) -> Long.compare(b.lastChange, a.lastChange));
		List<Object> list = new ArrayList<>();
		for (Conv c : mine) {
			Message last = c.messages.getFirst();
			List<User> ends = new ArrayList<>(c.participants);
			Object endOne = c.convType == 1 ? end(ends.get(0)) : end(c.item.seller);
			Object endAnother = c.convType == 1 ? end(ends.get(1))
					: end(c.item.itemId, c.item.title, c.item.images.isEmpty() ? null : c.item.images.get(0));
			list.add(obj("convId", c.convId, "convType", c.convType, "endOne", endOne, "endAnother", endAnother,
					"lastMessage", obj("convId", c.convId, "messageId", last.messageId, "messageType", last.messageType,
							"message", last.message, "senderId", last.sender.userId, "createdDate", last.createdDate)));
		}
		return obj("conversations", list);
	}

	private static Object messagesAnswer(List<Message> list) {
		return obj("totalResults", list.size(), "limit", list.size(), "offset", 0, "messages", list);
	}

	Object conversationMessages(User me, String convId) {
		Conv c = convs.get(convId);
		if (c == null || !c.participants.contains(need(me))) throw Fail.api(404, "No such conversation.");
		return messagesAnswer(c.messages);
	}

	private Conv userConv(User a, User b, boolean create) {
		for (Conv c : convs.values()) if (c.convType == 1 && c.participants.contains(a) && c.participants.contains(b)) return c;
		if (!create) return null;
		Conv c = new Conv();
		c.convId = newId("c");
		c.convType = 1;
		c.participants.add(a);
		c.participants.add(b);
		convs.put(c.convId, c);
		return c;
	}

	/** My messages with the user userId, newest first. */
	Object messagesWith(User me, String userId) {
		Conv c = userConv(need(me), user(userId), false);
		return messagesAnswer(c != null ? c.messages : new ArrayList<Message>());
	}

	/** Type 1: to a conversation of mine or to a user. Type 2: a comment on the item receiverId. */
	Object postMessage(User me, String body) {
		need(me);
		MessageRequest r = parse(body, MessageRequest.class);
		Conv c;
		if (r.messageType == 1) {
			c = convs.get(r.receiverId);
			if (c == null || c.convType != 1 || !c.participants.contains(me)) {
				User other = user(r.receiverId);
				if (other == me) throw Fail.api(400, "You cannot send a message to yourself.");
				c = userConv(me, other, true);
			}
		} else if (r.messageType == 2) {
			Item i = items.get(r.receiverId);
			if (i == null) throw Fail.api(404, "No such sale item.");
			c = convs.get(i.itemId);
			if (c == null) {
				c = new Conv();
				c.convId = i.itemId;
				c.convType = 2;
				c.item = i;
				c.participants.add(i.seller);
				convs.put(c.convId, c);
			}
			c.participants.add(me);
			i.modifiedDate = new Date();
		} else {
			throw Fail.api(400, "Unknown messageType " + r.messageType + ".");
		}
		Message m = new Message();
		m.messageId = newId("m");
		m.convId = c.convId;
		m.messageType = c.convType;
		m.message = r.message;
		m.createdDate = new Date();
		m.sender = me;
		c.messages.addFirst(m);
		c.lastChange = ++counter;
		return m;
	}

	// ---- images ----

	Object addImages(User me, List<byte[]> uploads) {
		need(me);
		if (uploads.isEmpty()) throw Fail.api(400, "No uploadImage part received.");
		List<Object> ids = new ArrayList<>();
		for (byte[] bytes : uploads) {
			ids.add(obj("id", putImage(bytes)));
		}
		return obj("images", ids);
	}

	String putImage(byte[] bytes) {
		String id = newId("img");
		images.put(id, bytes);
		return id;
	}

	byte[] image(String id) {
		byte[] bytes = images.get(id);
		if (bytes == null) throw new Fail(404, error(404, "No such image."));
		return bytes;
	}
}

/*
 * Stand-in for the app's backend, Google Places, Twitter's REST API, Facebook's Graph API and Google's GCM
 * registration, none of which is reachable here. This file: the outside services (Places, Twitter, Facebook, GCM)
 * with their data: a small gazetteer, the Twitter accounts, the Facebook users and the GCM registrations.
 * Callers hold the store's lock, as for Store.
 */
package stubserver;

import com.google.gson.JsonParseException;

import stubserver.Store.Fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static stubserver.Store.blank;
import static stubserver.Store.obj;

class ThirdParty {
	static class Place {
		final String id, name;
		final double lat, lng;

		Place(String id, String name, double lat, double lng) {
			this.id = id;
			this.name = name;
			this.lat = lat;
			this.lng = lng;
		}
	}

	/** Real cities and coordinates. The ids serve as Google place ids and as Facebook page ids. */
	static final List<Place> GAZETTEER = Arrays.asList(
			new Place("toronto", "Toronto, Ontario, Canada", 43.653226, -79.383184),
			new Place("vancouver", "Vancouver, British Columbia, Canada", 49.282729, -123.120738),
			new Place("montreal", "Montreal, Quebec, Canada", 45.501689, -73.567256),
			new Place("ottawa", "Ottawa, Ontario, Canada", 45.421530, -75.697193),
			new Place("calgary", "Calgary, Alberta, Canada", 51.048615, -114.070846),
			new Place("new-york", "New York, NY, United States", 40.712784, -74.005941),
			new Place("san-francisco", "San Francisco, CA, United States", 37.774929, -122.419416),
			new Place("chicago", "Chicago, IL, United States", 41.878114, -87.629798),
			new Place("london", "London, United Kingdom", 51.507351, -0.127758),
			new Place("mumbai", "Mumbai, Maharashtra, India", 19.075984, 72.877656),
			new Place("sydney", "Sydney, New South Wales, Australia", -33.868820, 151.209296));

	static Place place(String id) {
		for (Place p : GAZETTEER) if (p.id.equals(id)) return p;
		return null;
	}

	static Store.Location location(String placeId) {
		Place p = place(placeId);
		Store.Location l = new Store.Location();
		l.name = p.name;
		l.latitude = p.lat;
		l.longitude = p.lng;
		return l;
	}

	static class TwitterAccount {
		long id;
		String screenName, name, location, token, secret;
	}

	static class FacebookUser {
		String id, name, email, placeId;
	}

	private final Map<Long, TwitterAccount> twitter = new LinkedHashMap<>();
	private Long twitterSignedIn;
	private long lastTwitterId;
	private final Map<String, FacebookUser> facebook = new HashMap<>(); // access token -> user
	private final Map<String, List<String>> registrations = new HashMap<>(); // GCM registration id -> sender ids

	void reset() {
		twitter.clear();
		twitterSignedIn = null;
		lastTwitterId = 3000000000L;
		facebook.clear();
		registrations.clear();
	}

	ThirdParty() {
		reset();
	}

	// ---- Google Places ----

	/** Places whose name starts with the input, or has a word that does (ignoring case). */
	Object autocomplete(String input) {
		String q = input == null ? "" : input.trim().toLowerCase(Locale.ROOT);
		List<Object> predictions = new ArrayList<>();
		for (Place p : GAZETTEER) {
			String name = p.name.toLowerCase(Locale.ROOT);
			if (!q.isEmpty() && (name.startsWith(q) || name.contains(" " + q))) predictions.add(obj("description", p.name, "place_id", p.id));
		}
		return obj("predictions", predictions);
	}

	Object placeDetails(String placeId) {
		Place p = place(placeId);
		// An unknown place id gives an empty object with HTTP 200, unlike Google Places, which
		// answers with a status such as NOT_FOUND or INVALID_REQUEST.
		if (p == null) return obj();
		// Only geometry.location is filled in, whereas the Places details result also carries
		// fields such as name and formatted_address.
		return obj("result", obj("geometry", obj("location", obj("lat", p.lat, "lng", p.lng))));
	}

	// ---- Twitter ----

	long addTwitterAccount(String screenName, String name, String location) {
		TwitterAccount a = new TwitterAccount();
		a.id = ++lastTwitterId;
		a.screenName = screenName;
		a.name = name;
		a.location = location;
		a.token = a.id + "-" + UUID.randomUUID().toString().replace("-", "");
		a.secret = UUID.randomUUID().toString().replace("-", "");
		twitter.put(a.id, a);
		return a.id;
	}

	/** null signs the device out of Twitter. */
	void signInTwitter(Long twitterUserId) {
		if (twitterUserId != null && !twitter.containsKey(twitterUserId)) throw new IllegalArgumentException("No Twitter account " + twitterUserId);
		twitterSignedIn = twitterUserId;
	}

	private static Fail twitterError(int status, int code, String message) {
		return new Fail(status, obj("errors", Arrays.asList(obj("code", code, "message", message))));
	}

	Object twitterUser(String id) {
		TwitterAccount a = null;
		try {
			a = twitter.get(Long.parseLong(id));
		} catch (NumberFormatException e) {
			// not an id: not found
		}
		if (a == null) throw twitterError(404, 50, "User not found.");
		// Returns only a few of the fields in Twitter's user object, which also always carries
		// others such as followers_count.
		return obj("id", a.id, "id_str", String.valueOf(a.id), "screen_name", a.screenName, "name", a.name,
				"location", a.location == null ? "" : a.location);
	}

	/** The account signed in to Twitter on this device. */
	Object twitterAuthorize() {
		if (twitterSignedIn == null) throw twitterError(401, 32, "Could not authenticate you.");
		TwitterAccount a = twitter.get(twitterSignedIn);
		return obj("token", a.token, "secret", a.secret, "user_id", a.id, "screen_name", a.screenName);
	}

	// ---- Facebook Graph ----

	void addFacebookUser(String accessToken, String id, String name, String email, String placeId) {
		FacebookUser u = new FacebookUser();
		u.id = id;
		u.name = name;
		u.email = email;
		u.placeId = placeId;
		facebook.put(accessToken, u);
	}

	/** GET /me, or GET /{place id} (its location). */
	Object facebookNode(String accessToken, String node) {
		FacebookUser u = accessToken == null ? null : facebook.get(accessToken);
		if (u == null) {
			throw new Fail(400, obj("error", obj("message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190)));
		}
		// The Graph API fields parameter is ignored, so me always comes back with email and
		// location, whereas Facebook returns only id and name unless those fields are requested
		// and the token has the matching permissions.
		if (node.equals("me")) {
			Place p = place(u.placeId);
			return obj("id", u.id, "name", u.name, "email", u.email, "location", p == null ? null : obj("id", p.id, "name", p.name));
		}
		Place p = place(node);
		if (p == null) {
			throw new Fail(404, obj("error", obj("message", "(#803) Some of the aliases you requested do not exist: " + node,
					"type", "OAuthException", "code", 803)));
		}
		return obj("id", p.id, "location", obj("latitude", p.lat, "longitude", p.lng));
	}

	// ---- GCM ----

	static class GcmRequest {
		List<String> senderIds;
	}

	/** The body GoogleCloudMessaging.register sends: {"senderIds": [...]}, at least one and none blank. */
	Object gcmRegister(String body) {
		GcmRequest request;
		try {
			request = Store.GSON.fromJson(body, GcmRequest.class);
		} catch (JsonParseException e) {
			request = null;
		}
		if (request == null || request.senderIds == null || request.senderIds.isEmpty() || request.senderIds.stream().anyMatch(Store::blank)) {
			throw new Fail(400, obj("error", "MISSING_SENDER"));
		}
		String id = "gcm-" + UUID.randomUUID().toString().replace("-", "");
		registrations.put(id, new ArrayList<>(request.senderIds));
		return obj("registrationId", id);
	}

	List<String> gcmSenders(String registrationId) {
		return registrations.get(registrationId);
	}
}

/*
 * Stand-in for the phone sign-in API that com.digits.sdk.android calls (its DigitsApiService), which is not
 * reachable here. No SMS is sent: the code issued for a number is read with lastCode, as the phone would show it.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import stubserver.Store.Fail;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.Store.obj;

/**
 * The "/digits/" context. Form-encoded POSTs:
 * oauth2/token (grant_type=client_credentials, Basic auth) gives a guest token, which the others need as
 * "Authorization: Bearer ..."; auth (phone_number) gives {request_id, user_id} for a registered number;
 * code/request (phone_number) issues a code; code/submit (request_id = the number, user_id, code) and
 * pin/submit (request_id, user_id, pin) give a session {oauth_token, oauth_token_secret, screen_name, user_id}.
 * Errors: a non-2xx status with {"errors":[{"code":N,"message":".."}]}.
 */
public class DigitsApi implements HttpHandler {
	static final int UNREGISTERED_USER = 34, INVALID_PARAMETER = 44, INVALID_TOKEN = 89, BAD_CREDENTIALS = 99, WRONG_CODE = 236;

	private final SecureRandom random = new SecureRandom();
	private final Set<String> guestTokens = new HashSet<>();
	private final Map<String, String> pins = new HashMap<>(); // registered number -> PIN
	private final Map<String, Long> userIds = new HashMap<>(); // number -> user id
	private final Map<String, String> codes = new HashMap<>(); // number -> code issued and not used yet
	private final Map<String, String> pinRequests = new HashMap<>(); // auth request id -> number
	private long lastUserId;

	// ---- harness ----

	/** A number with an account and a PIN: auth answers it, and the PIN signs it in. */
	public synchronized void registerPhone(String number, String pin) {
		pins.put(number, pin);
		userId(number);
	}

	/** The code last issued for the number and not used yet, or null: what the SMS would have said. */
	public synchronized String lastCode(String number) {
		return codes.get(number);
	}

	public synchronized void reset() {
		guestTokens.clear();
		pins.clear();
		userIds.clear();
		codes.clear();
		pinRequests.clear();
	}

	// ---- HTTP ----

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		Object answer;
		try {
			String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
			Map<String, String> form = StubServer.form(new String(StubServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
			synchronized (this) {
				answer = route(exchange.getRequestMethod(), path, form, exchange.getRequestHeaders().getFirst("Authorization"));
			}
		} catch (Fail f) {
			status = f.status;
			answer = f.body;
		}
		byte[] out = Store.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream o = exchange.getResponseBody()) {
			o.write(out);
		}
	}

	private Object route(String method, String path, Map<String, String> form, String authorization) {
		if (!method.equals("POST")) throw error(404, INVALID_PARAMETER, "No endpoint " + method + " /digits/" + path);
		if (path.equals("oauth2/token")) return guestToken(form.get("grant_type"), authorization);
		if (authorization == null || !authorization.startsWith("Bearer ") || !guestTokens.contains(authorization.substring(7))) {
			throw error(401, INVALID_TOKEN, "Invalid or expired token.");
		}
		switch (path) {
			case "auth": return auth(number(form.get("phone_number")));
			case "code/request": return requestCode(number(form.get("phone_number")));
			case "code/submit": return submitCode(form.get("request_id"), form.get("code"));
			case "pin/submit": return submitPin(form.get("request_id"), form.get("user_id"), form.get("pin"));
			default: throw error(404, INVALID_PARAMETER, "No endpoint POST /digits/" + path);
		}
	}

	private Object guestToken(String grantType, String authorization) {
		if (!"client_credentials".equals(grantType)) throw error(400, INVALID_PARAMETER, "grant_type must be client_credentials.");
		// Any Basic credentials pass; Twitter's oauth2/token endpoint checks the consumer key and
		// secret.
		if (authorization == null || !authorization.startsWith("Basic ")) throw error(403, BAD_CREDENTIALS, "Unable to verify your credentials.");
		String token = UUID.randomUUID().toString().replace("-", "");
		guestTokens.add(token);
		return obj("token_type", "bearer", "access_token", token);
	}

	private Object auth(String number) {
		if (!pins.containsKey(number)) throw error(404, UNREGISTERED_USER, "No account has this phone number.");
		String requestId = UUID.randomUUID().toString();
		pinRequests.put(requestId, number);
		return obj("request_id", requestId, "user_id", userId(number));
	}

	private Object requestCode(String number) {
		codes.put(number, String.format("%06d", random.nextInt(1000000)));
		return obj("phone_number", number);
	}

	/** The request id of a code is the number it was sent to. */
	private Object submitCode(String number, String code) {
		String issued = number == null ? null : codes.get(number);
		if (issued == null) throw error(400, INVALID_PARAMETER, "No code was sent to this number.");
		if (!issued.equals(code)) throw error(400, WRONG_CODE, "The code is not correct.");
		codes.remove(number);
		return session(number);
	}

	private Object submitPin(String requestId, String userId, String pin) {
		String number = requestId == null ? null : pinRequests.get(requestId);
		if (number == null || !String.valueOf(userIds.get(number)).equals(userId)) throw error(400, INVALID_PARAMETER, "Unknown request.");
		if (!pins.get(number).equals(pin)) throw error(400, WRONG_CODE, "The PIN is not correct.");
		pinRequests.remove(requestId);
		return session(number);
	}

	private Object session(String number) {
		return obj("oauth_token", userId(number) + "-" + UUID.randomUUID().toString().replace("-", ""),
				"oauth_token_secret", UUID.randomUUID().toString().replace("-", ""), "screen_name", number, "user_id", userId(number));
	}

	private long userId(String number) {
		return userIds.computeIfAbsent(number, n -> ++lastUserId);
	}

	/** An international number: "+" and 7 to 15 digits. */
	private static String number(String phoneNumber) {
		if (phoneNumber == null || !phoneNumber.matches("\\+\\d{7,15}")) throw error(400, INVALID_PARAMETER, "Invalid phone number.");
		return phoneNumber;
	}

	private static Fail error(int status, int code, String message) {
		return new Fail(status, obj("errors", Arrays.asList(obj("code", code, "message", message))));
	}
}

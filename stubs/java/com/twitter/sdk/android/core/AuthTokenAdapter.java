// Stand-in for Twitter Kit's AuthTokenAdapter (the real SDK is not served here): writes an AuthToken
// as {"auth_type": <its class>, "auth_token": <its fields>} and reads it back as that class.
package com.twitter.sdk.android.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class AuthTokenAdapter implements JsonSerializer<AuthToken>, JsonDeserializer<AuthToken> {
	@Override
	public JsonElement serialize(AuthToken src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject object = new JsonObject();
		// auth_type is the full class name, loaded by reflection; Twitter Kit uses a fixed table
		// of short type names.
		object.addProperty("auth_type", src.getClass().getName());
		object.add("auth_token", context.serialize(src));
		return object;
	}

	@Override
	public AuthToken deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		JsonObject object = json.getAsJsonObject();
		try {
			Class<? extends AuthToken> type = Class.forName(object.get("auth_type").getAsString()).asSubclass(AuthToken.class);
			return context.deserialize(object.get("auth_token"), type);
		} catch (ClassNotFoundException e) {
			throw new JsonParseException(e);
		}
	}
}

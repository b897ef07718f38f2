package com.ms.mygaragesale.core.network;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ms.mygaragesale.model.CurrentUser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * If this request is required to send user's authentication token in the outgoing request,
 * we pass the access token in header of the http request.
 */
class AuthorizedRequest extends JsonObjectRequest {
	AuthorizedRequest(JsonRequest outer, int method, String url,
			JSONObject requestBody, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);
		this.outer = outer;
	}

	final JsonRequest outer;

	/**
	 * The map is rebuilt on each call from CurrentUser, so the token is never kept here. The token
	 * is sent as the raw header value, with no scheme prefix.
	 */
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Authorization", CurrentUser.getCurrentUser()
				.getAccessToken());
		return params;
	}
}

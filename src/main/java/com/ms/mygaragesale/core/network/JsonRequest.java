/*
 * Sends one JSON call through Volley for a BaseRequest. send turns the parameters into a body with
 * Gson, wraps them in an AuthorizedRequest and queues it with NetworkManager, and this same object
 * then receives Volley's answer. onResponse parses the JSON into the response class and reports
 * success or an error to the listener, and onErrorResponse passes Volley failures through
 * ErrorFactory. cancel drops the listener first, so any answer that arrives afterwards reaches
 * nobody.
 */
package com.ms.mygaragesale.core.network;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.ErrorType;
import com.ms.mygaragesale.model.response.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * A JSON call to the server through Volley: the object given to send goes as the Gson
 * body, the answer comes back as the response class. An answer with an errorCode above 0 is an
 * error: 401 unauthorized, 403 blocked account, 409 conflict, any other an API error.
 */
public class JsonRequest<T extends Response> extends BaseRequest<T>
		implements com.android.volley.Response.Listener<JSONObject>, com.android.volley.Response.ErrorListener {

	private static final Gson gson = new Gson();

	private AuthorizedRequest request;

	/**
	 * Counts deliveries made while a cache entry needs a refresh; only the first of them is
	 * flagged as cached.
	 */
	private int deliveries;

	protected JsonRequest(Context context, String url, HttpMethod method, Class<T> responseClass, ResponseListener<T> listener) {
		super(context, url, method, responseClass, listener);
	}

	/**
	 * Sends the request; allowCache lets Volley answer first from its cache.
	 */
	@Override
	public void send(Object jsonParams, boolean allowCache) {
		JSONObject body = null;
		try {
			if (jsonParams != null) {
				// Round-trips through Gson's JSON text because the body is built as a JSONObject;
				// a null jsonParams sends no body.
				body = new JSONObject(gson.toJson(jsonParams));
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		request = new AuthorizedRequest(this, toVolleyMethod(method), getUrl(), body, this, this);
		request.setShouldCache(allowCache);
		NetworkManager.getInstance(context).addToRequestQueue(request);
	}

	private static int toVolleyMethod(HttpMethod method) {
		switch (method) {
			case POST: return Request.Method.POST;
			case PUT: return Request.Method.PUT;
			case DELETE: return Request.Method.DELETE;
		}
		return Request.Method.GET;
	}

	@Override
	public void onResponse(JSONObject json) {
		if (listener == null) {
			return;
		}
		// A cache entry that needs a refresh is delivered first, and the network answer follows it.
		Cache.Entry entry = request.getCacheEntry();
		// For example, a stale cached answer arrives first with deliveries at 0, so cached is true
		// and deliveries becomes 1; the network answer then finds 1 and is reported as fresh.
		boolean cached = entry != null && entry.refreshNeeded() && deliveries++ == 0;
		T response;
		try {
			response = gson.fromJson(json.toString(), responseClass);
		} catch (RuntimeException e) {
			listener.onError(new AppError(ErrorType.API_ERROR));
			return;
		}
		// An errorCode of 0 or below counts as success.
		if (response.getErrorCode() > 0) {
			listener.onError(new AppError(toErrorType(response.getErrorCode()), response.getErrorMessage()));
		} else {
			listener.onSuccess(response, cached);
		}
	}

	private static ErrorType toErrorType(int errorCode) {
		switch (errorCode) {
			case 401: return ErrorType.UNAUTHORIZED_ERROR;
			case 403: return ErrorType.USER_ACCOUNT_BLOCKED;
			case 409: return ErrorType.CONFLICT_ERROR;
		}
		return ErrorType.API_ERROR;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (listener != null) {
			listener.onError(ErrorFactory.createError(error, context));
		}
	}

	@Override
	public void uploadFiles(File[] files) {
		throw new IllegalArgumentException("Please use a file request to upload files.");
	}

	@Override
	public void cancel() {
		this.listener = null;
		if (request != null) {
			request.cancel();
		}
	}
}

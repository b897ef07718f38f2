package com.ms.mygaragesale.core.network;

import android.content.Context;

import com.ms.mygaragesale.model.response.Response;

public class RequestFactory<T extends Response> {

	/**
	 * Requests made here are driven through send.
	 */
	public BaseRequest<T> createJsonRequest(Context context, String url, HttpMethod method, Class<T> responseClass, ResponseListener<T> listener) {
		return new JsonRequest<T>(context, url, method, responseClass, listener);
	}
	
	/**
	 * Requests made here must go through uploadFiles, because their send throws.
	 */
	public BaseRequest<T> createFileRequest(Context context, String url, HttpMethod method, Class<T> responseClass, ResponseListener<T> listener) {
		return new FileUploadRequest<T>(context, url, method, responseClass, listener);
	}
	
}

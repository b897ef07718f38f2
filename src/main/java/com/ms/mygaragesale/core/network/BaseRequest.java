package com.ms.mygaragesale.core.network;

import android.content.Context;

import java.io.File;

/**
 * Holds the settings shared by JSON and file requests. Each subclass supports only one of
 * send or uploadFiles.
 */
public abstract class BaseRequest<T> {

	protected Context context;
	
	protected ResponseListener<T> listener;
	
	protected Class<T> responseClass;

	protected String url;

	protected HttpMethod method;

	protected BaseRequest(Context context, String url, HttpMethod method, Class<T> responseClass, ResponseListener<T> listener) {
		this.context = context;

		this.url = url;

		this.method = method;
		
		this.responseClass = responseClass;

		this.listener = listener;
	}

	protected String getUrl() {
		return url;
	}

	public abstract void send(Object jsonParams, boolean allowCache);

	public abstract void uploadFiles(File[] files);
	
	public abstract void cancel();
	
}

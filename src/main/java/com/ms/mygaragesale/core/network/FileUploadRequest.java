/*
 * Runs a multipart file upload on an UploadTask and hands its result to the listener; only
 * uploadFiles is supported.
 */
package com.ms.mygaragesale.core.network;

import android.content.Context;

import com.ms.mygaragesale.model.response.Response;

import java.io.File;

public class FileUploadRequest<T extends Response> extends BaseRequest<T> {

	private UploadTask task;
	
	protected FileUploadRequest(Context context, String url, HttpMethod method, Class<T> responseClass, ResponseListener<T> listener) {
		super(context, url, method, responseClass, listener);
	}

	@Override
	public void send(Object jsonParams, boolean allowCache) {
		// This should never be called.
		throw new IllegalArgumentException("Please dont use this method to send/receive json response.");
	}
	
	@Override
	public void uploadFiles(File[] files) {
		// Each call starts a new task and keeps only the latest for cancel.
		task = new UploadTask(this);
		task.execute(files);
	}

	@Override
	public void cancel() {
		// Clearing the listener first means a task that still finishes delivers nothing.
		this.listener = null;
		if ( task != null ) {
			task.cancel(true);
			task = null;
		}
	}
}

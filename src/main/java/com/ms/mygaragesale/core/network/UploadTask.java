/*
 * Uploads files as one multipart request off the main thread, parses the reply with Gson into the
 * request's response class, and reports to its listener on the main thread, using the error field
 * to pass any failure between the two steps.
 */
package com.ms.mygaragesale.core.network;

import android.os.AsyncTask;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.AppLog;
import com.ms.mygaragesale.core.ErrorType;
import com.ms.mygaragesale.core.util.MultipartRequest;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.response.Response;

import java.io.File;
import java.net.UnknownHostException;

class UploadTask extends AsyncTask {
	
	final FileUploadRequest request;
	private AppError error;

	UploadTask(FileUploadRequest request) {
		this.request = request;
	}
	
	protected Response upload(File... files) {
		Response response = null;

		try {
			AppLog.log("upload image");
			MultipartRequest multipartRequest = new MultipartRequest(request.url, "UTF-8", CurrentUser.getCurrentUser().getAccessToken());
			for (int i = 0; i < files.length; i++) {
				// Parts are named by index, so three files go up as uploadImage0, uploadImage1 and
				// uploadImage2.
				multipartRequest.addFilePart("uploadImage" + i, files[i]);
			}
			String responseString = multipartRequest.finish();
			AppLog.log("image upload response: " + responseString);

			com.google.gson.Gson gson = new com.google.gson.Gson();
			response = (Response) gson.fromJson(responseString, request.responseClass);
			// An empty body parses to null without throwing.
			if (response == null) error = new AppError(ErrorType.API_ERROR);
		} catch (UnknownHostException e) {
			error = new AppError(ErrorType.NO_NETWORK_CONNECTION);
		} catch (Exception e) {
			e.printStackTrace();
			error = new AppError(ErrorType.API_ERROR);
		}
		return response;
	}

	protected void handleResponse(Response response) {
		super.onPostExecute(response);

		// A cancelled request has no listener, so its result is dropped.
		if (request.listener != null) {

			// Error is set whenever response is null, so the later branches can read the response;
			// a positive server error code becomes API_ERROR with the server's message, and
			// success is never marked cached.
			if (error != null) {
				request.listener.onError(error);
			} else if ( response.getErrorCode() > 0 ) {
				request.listener.onError(new AppError(ErrorType.API_ERROR, response.getErrorMessage()));
			} else {
				request.listener.onSuccess(response, false);				
			}
		}
	}
	
	@Override
	protected Object doInBackground(Object[] files) {
		return upload((File[]) files);
	}
	
	@Override
	protected void onPostExecute(Object response) {
		handleResponse((Response) response);
	}
}

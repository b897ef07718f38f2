/*
 * Turns a Volley failure into an AppError: network-level failures become NO_NETWORK_CONNECTION, a
 * timeout that is also a server error becomes API_ERROR with a fixed message, and everything else
 * becomes the generic error.
 */
package com.ms.mygaragesale.core.network;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.ErrorType;

import java.net.UnknownHostException;

public class ErrorFactory {
	
	public static AppError createError(VolleyError volleyError, Context context) {
		AppError error;
		// This check comes first, so a TimeoutError that is also a ServerError becomes API_ERROR with the fixed
		// message, even if it would also match the network checks.
		if (volleyError instanceof TimeoutError && isServerError(volleyError) ) {
			String errorMessage = buildErrorMessage(volleyError, context);
			error = new AppError(ErrorType.API_ERROR, errorMessage);
		} else if (isNetworkFailure(volleyError)) {
			// The message comes from AppError's own lookup, the no-internet string.
			error = new AppError(ErrorType.NO_NETWORK_CONNECTION);
		} else {
			// The no-argument constructor gives type ERROR with the generic error string.
			error = new AppError();
		}
		return error;
	}
	
	private static String buildErrorMessage(Object volleyError, Context context) {
		if (((VolleyError) volleyError).networkResponse != null) {
		}
		// The returned text is the same whether or not the error carries a network response.
		return "Unable to connect to server. Please try later.";
	}
	
	private static boolean isNetworkFailure(Object volleyError) {
		return volleyError instanceof NetworkError
				|| volleyError instanceof NoConnectionError
				|| volleyError instanceof UnknownHostException;
	}

	private static boolean isServerError(Object volleyError) {
		return volleyError instanceof ServerError;
	}
	
}

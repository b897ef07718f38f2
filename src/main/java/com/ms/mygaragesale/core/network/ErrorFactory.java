package com.ms.mygaragesale.core.network;

import android.content.Context;

import com.android.volley.ab;
import com.android.volley.ac;
import com.android.volley.ad;
import com.android.volley.l;
import com.android.volley.o;
import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.ErrorType;

import java.net.UnknownHostException;

public class ErrorFactory {
	
	public static AppError createError(ad volleyError, Context context) {
		AppError error;
		// This check comes first, so an ac that is also an ab becomes API_ERROR with the fixed
		// message, even if it would also match the network checks.
		if (volleyError instanceof ac && isAuthFailure(volleyError) ) {
			String errorMessage = buildErrorMessage(volleyError, context);
			error = new AppError(ErrorType.API_ERROR, errorMessage);
		} else if (isNetworkFailure(volleyError)) {
			error = new AppError(ErrorType.NO_NETWORK_CONNECTION);
		} else {
			error = new AppError();
		}
		return error;
	}
	
	/**
	 * Always returns the same fixed text.
	 */
	private static String buildErrorMessage(Object volleyError, Context context) {
		if (((ad) volleyError).a != null) {
		}
		return "Unable to connect to server. Please try later.";
	}
	
	private static boolean isNetworkFailure(Object volleyError) {
		return volleyError instanceof l
				|| volleyError instanceof o
				|| volleyError instanceof UnknownHostException;
	}

	private static boolean isAuthFailure(Object volleyError) {
		return volleyError instanceof ab;
	}
	
}

/*
 * Wraps an ErrorType with a user-facing message, taking the message from string resources through
 * the application instance unless one is passed in.
 */
package com.ms.mygaragesale.core;

import com.ms.garagesaledeal.R;

public class AppError {

	private ErrorType type;
	private String message;
	
	public AppError() {
		type = ErrorType.ERROR;
		this.message = MGSApplication.getInstance().getApplicationContext().getResources().getString(R.string.error);
	}
	
	public AppError(ErrorType type) {
		this.type = type;
		message = resolveMessage();
	}

	/**
	 * Provide a custom message to customize AppError.
	 */
	public AppError(ErrorType type, String message) {
		this.type = type;
		this.message = message;
	}
	
	private String resolveMessage() {
		String defaultMsg = MGSApplication.getInstance().getApplicationContext().getResources().getString(R.string.error);
		// Only NO_NETWORK_CONNECTION and LOCATION_UNAVAILABLE_ERROR have their own string; every
		// other type falls back to the generic error string.
		switch(type) {
			case NO_NETWORK_CONNECTION:  return MGSApplication.getInstance().getApplicationContext().getResources().getString(R.string.no_internet_connection);
			case LOCATION_UNAVAILABLE_ERROR:  return MGSApplication.getInstance().getApplicationContext().getResources().getString(R.string.location_unavailable);	
		}
		return defaultMsg;
	}
	
	public String getMessage() {
		return message;
	}

	public ErrorType getType() {
		return type;
	}
	
	/**
	 * Equality looks at the type alone, so two errors with different messages compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		return type == ((AppError)o).type;
	}
	
}

/*
 * Categories of failure that AppError carries and that listeners check.
 */
package com.ms.mygaragesale.core;

public enum ErrorType {
	ERROR, NO_NETWORK_CONNECTION, UNAUTHORIZED_ERROR, CONFLICT_ERROR, API_ERROR, FB_LOGIN_ERROR, TWITTER_LOGIN_ERROR, NO_USER_LOGGED_IN,
	USER_ACCOUNT_BLOCKED, LOCATION_UNAVAILABLE_ERROR
}

package com.ms.mygaragesale.core.network;

/**
 * The verbs a BaseRequest can be created with.
 */
public enum HttpMethod2 {

	POST,
	GET,
	PUT,
	DELETE
}

/*
 * The four request verbs; JsonRequest maps each one to a Volley method.
 */
package com.ms.mygaragesale.core.network;

/**
 * The verbs a BaseRequest can be created with.
 */
public enum HttpMethod {

	POST,
	GET,
	PUT,
	DELETE
}

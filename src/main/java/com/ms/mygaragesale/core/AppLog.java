package com.ms.mygaragesale.core;

/**
 * Both entry points are no-ops, so every message passed here is discarded.
 */
public class AppLog {

	/**
	 * Logging entry point with priority and tag. Logging is currently disabled.
	 */
	public static void log(int priority, String tag, String msg) {
	}
	
	/**
	 * Simple logging entry point. Logging is currently disabled.
	 */
	public static void log(String msg) {
	}
	
}

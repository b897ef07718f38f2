/*
 * Callback with no arguments; MessageView calls it only while retry is allowed.
 */
package com.ms.mygaragesale.ui.view;

/**
 * Told when the user taps a MessageView that allows a retry.
 */
public interface TapToRetryListener {

	public void onRetry();
}

/*
 * One-method callback; the message arrives as a plain String.
 */
package com.ms.mygaragesale.ui.view;

/**
 * Receives the text a MessagePosterView sends.
 */
public interface MessagePostListener {

	public void sendMessage(String message);
}

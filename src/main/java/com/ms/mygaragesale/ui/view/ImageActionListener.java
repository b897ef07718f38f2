/*
 * Callback that receives the ActionImageLayout whose button was clicked, so one listener can serve
 * several layouts.
 */
package com.ms.mygaragesale.ui.view;

/**
 * Told when the action button of an ActionImageLayout is clicked.
 */
public interface ImageActionListener {

	public void onImageActionButtonClick(ActionImageLayout layout);
}

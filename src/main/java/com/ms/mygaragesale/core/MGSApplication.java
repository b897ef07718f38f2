package com.ms.mygaragesale.core;

import android.app.Application;
import android.widget.Toast;

public class MGSApplication extends Application {

	// Private variables.
	private static MGSApplication instance;
	
	/**
	 * The static instance is set in the constructor rather than onCreate, so getInstance works as
	 * soon as this object exists.
	 */
	public MGSApplication() {
		MGSApplication.instance = this;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * Returns the actual application instance; used as context for various non child java objects where context required.
	 */
	public static MGSApplication getInstance() {
		return MGSApplication.instance;
	}
	
	/**
	 * Toast a message on the device.
	 */
	public static void showToast(String text, int toastLength) {
		// Toasts are dropped silently while no instance has been constructed.
		if ( MGSApplication.instance != null ) {
			Toast.makeText( instance.getApplicationContext(), text, toastLength ) .show();
		}
	}
	
}

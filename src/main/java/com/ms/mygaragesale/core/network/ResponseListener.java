/*
 * Callback receiving either an AppError or a parsed response plus cached flag.
 */
package com.ms.mygaragesale.core.network;

import com.ms.mygaragesale.core.AppError;

public interface ResponseListener<T> {

	public void onError(AppError error);

	public void onSuccess(T response, boolean cached);
	
}

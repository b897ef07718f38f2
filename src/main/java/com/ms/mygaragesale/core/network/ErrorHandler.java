/*
 * Default listener that reacts only to blocked or unauthorized accounts, showing the blocked
 * notice or logging out; other errors and every success are ignored.
 */
package com.ms.mygaragesale.core.network;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.ErrorType;
import com.ms.mygaragesale.core.util.SessionUtils;

public class ErrorHandler<T> implements ResponseListener<T> {

	@Override
	public void onError(AppError error) {
		if(error.getType() == ErrorType.USER_ACCOUNT_BLOCKED)
			SessionUtils.showAccountBlocked();
		if(error.getType() == ErrorType.UNAUTHORIZED_ERROR)
			SessionUtils.logoutAndRedirect();
	}

	@Override
	public void onSuccess(T response, boolean cached) {
		
	}
}

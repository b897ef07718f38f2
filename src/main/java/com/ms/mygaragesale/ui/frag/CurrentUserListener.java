/*
 * Handles the user fetch that the account screen sends on create. A non-null response has its
 * non-null values merged into the shared current user, which is then saved and shown again by the
 * fragment.
 */
package com.ms.mygaragesale.ui.frag;

import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.CurrentUser;

class CurrentUserListener extends ErrorHandler<CurrentUser> {
	final MyAccountFragment fragment;
	
	CurrentUserListener(MyAccountFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(CurrentUser response, boolean fromCache) {
		super.onSuccess(response, fromCache);
		
		if (response != null) {
			CurrentUser user = CurrentUser.getCurrentUser();
			user.copyNotNullValueWithUser(response);
			user.updateCurrentUser();
			
			fragment.populateFields();
		}
	}
}

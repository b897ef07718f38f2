/*
 * Handles the result of a Twitter sign-in. On failure it shows the error message as a long toast.
 * On success it deletes the stored current user, marks the user obtained afterwards as a Twitter
 * account, saves it and asks the owning AuthenticationFragment to show its dialog with the value
 * 2. The session in the result is not read.
 */
package com.ms.mygaragesale.ui.frag;

import android.widget.Toast;

import com.ms.mygaragesale.core.AppLog;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.User;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

class TwitterLoginCallback extends Callback<TwitterSession> {
	final AuthenticationFragment owner;

	TwitterLoginCallback(AuthenticationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void failure(TwitterException error) {
		MGSApplication.showToast(error.getMessage(), Toast.LENGTH_LONG);
	}

	@Override
	public void success(Result<TwitterSession> result) {
		AppLog.log("twitter login success");
		CurrentUser.getCurrentUser().deleteCurrentUser();
		CurrentUser currentUser = CurrentUser.getCurrentUser();
		currentUser.setAccountType(User.ACCOUNT_TYPE_TWITTER);
		currentUser.updateCurrentUser();
		
		owner.showAuthDialog(2);
	}
}

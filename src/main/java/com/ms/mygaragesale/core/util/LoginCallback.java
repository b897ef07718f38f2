/*
 * Handles the server's answer to a login, but only while the AuthUtility is not cancelled. An
 * error goes to notifyError. A user is merged into the cached current user and saved, then
 * reported through notifySuccess.
 */
package com.ms.mygaragesale.core.util;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.network.ResponseListener;
import com.ms.mygaragesale.model.CurrentUser;

/**
 * Keeps the user the server answered, with its access token, as the current user.
 */
class LoginCallback implements ResponseListener<CurrentUser> {
    final AuthUtility utility;

    LoginCallback(AuthUtility utility) {
        this.utility = utility;
    }

    @Override
    public void onError(AppError error) {
        if (!utility.cancelled) {
            utility.notifyError(error);
        }
    }

    @Override
    public void onSuccess(CurrentUser user, boolean cached) {
        if (!utility.cancelled) {
            CurrentUser localUser = CurrentUser.getCurrentUser();
            localUser.copyNotNullValueWithUser(user);
            localUser.setAccessToken(user.getAccessToken());
            // Saved before notifySuccess, so code reacting to it reads the stored user.
            localUser.updateCurrentUser();
            utility.notifySuccess();
        }
    }
}

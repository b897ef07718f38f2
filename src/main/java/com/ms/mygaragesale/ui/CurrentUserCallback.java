/*
 * Merges the user returned by the splash screen's user request into the shared current-user
 * object.
 */
package com.ms.mygaragesale.ui;

import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.CurrentUser;

class CurrentUserCallback extends ErrorHandler<CurrentUser> {
    final SplashActivity activity;

    CurrentUserCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CurrentUser user, boolean isCache) {
        super.onSuccess(user, isCache);
        // A null response is skipped. Otherwise the reply is merged into the existing singleton
        // rather than replacing it, and updateCurrentUser is then called on the merged object.
        if (user != null) {
            CurrentUser curUser = CurrentUser.getCurrentUser();
            curUser.copyNotNullValueWithUser(user);
            curUser.updateCurrentUser();
        }
    }
}

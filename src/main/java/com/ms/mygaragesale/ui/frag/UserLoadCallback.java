/*
 * Receives the user fetched by UserAccountFragment.loadUser. On success it replaces the fragment's
 * user, which held only an id, with the full object and binds it into the form; an error is only
 * logged.
 */
package com.ms.mygaragesale.ui.frag;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.AppLog;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.User;

class UserLoadCallback extends ErrorHandler<User>
{
    final UserAccountFragment fragment;

    UserLoadCallback(UserAccountFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onError(AppError error)
    {
        super.onError(error);
        AppLog.log("image upload fail with error "+ error.getMessage());
    }

    @Override
    public void onSuccess(User user, boolean cache)
    {
        super.onSuccess(user, cache);
        fragment.user = user;
        fragment.bindUser();
    }
}

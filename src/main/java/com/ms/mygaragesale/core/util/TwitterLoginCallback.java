package com.ms.mygaragesale.core.util;

import com.google.a.b.w;
import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.ErrorType;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.Location;
import com.twitter.sdk.android.core.ad;
import com.twitter.sdk.android.core.f;
import com.twitter.sdk.android.core.u;

class TwitterLoginCallback extends f<w<String, Object>> {
    final AuthUtility utility;

    TwitterLoginCallback(AuthUtility utility) {
        this.utility = utility;
    }

    @Override
    public void a(ad exception) {
        if (!utility.cancelled) {
            utility.notifyError(new AppError(ErrorType.TWITTER_LOGIN_ERROR));
        }
    }

    @Override
    public void a(u<w<String, Object>> result) {
        if (!utility.cancelled) {
            w<String, Object> userResult = result.a;
            CurrentUser localUser = CurrentUser.getCurrentUser();
            Object username = userResult.get("screen_name");
            if (username != null) {
                localUser.setUsername(username.toString());
                localUser.setPassword(username.toString());
            }
            Object name = userResult.get("name");
            if (name != null && !StringUtils.isBlank(name.toString())) {
                localUser.setName(name.toString());
            } else {
                localUser.setName(username.toString());
            }
            Object location = userResult.get("location");
            if (location != null) {
                localUser.setLocation(new Location(location.toString()));
            }
            localUser.updateCurrentUser();
            utility.completeSignup();
        }
    }
}

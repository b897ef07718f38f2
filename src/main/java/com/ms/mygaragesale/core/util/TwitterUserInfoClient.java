/*
 * Extends the Twitter SDK client bound to a session, so that AuthUtility's profile service
 * interface is created with that session's credentials.
 */
package com.ms.mygaragesale.core.util;

import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterApiClient;

/**
 * Twitter's REST client for the signed-in user's own profile.
 */
class TwitterUserInfoClient extends TwitterApiClient {

    TwitterUserInfoClient(AuthUtility utility, Session session) {
        super(session);
    }

    AuthUtility.TwitterGetUserInfoService getUserInfoService() {
        return getService(AuthUtility.TwitterGetUserInfoService.class);
    }
}

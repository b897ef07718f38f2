/*
 * Reuses LoginCallback unchanged: same cancel check, user save and notification.
 */
package com.ms.mygaragesale.core.util;

/**
 * A registration answers like a login: the new user with its access token.
 */
class SignUpCallback extends LoginCallback {

    SignUpCallback(AuthUtility utility) {
        super(utility);
    }
}

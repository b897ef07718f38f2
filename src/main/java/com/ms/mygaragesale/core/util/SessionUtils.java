/*
 * Reacts when the server rejects the session. A blocked account closes the screens and opens
 * AccountBlockedActivity without touching stored data. A refused token goes through the full
 * LogoutUtils.logout.
 */
package com.ms.mygaragesale.core.util;

import android.content.Context;
import android.content.Intent;

import com.facebook.Session;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.ui.AccountBlockedActivity;

/**
 * What the app does when the server says the session is no longer good.
 */
public class SessionUtils {

    /**
     * Closes every screen and shows the blocked-account screen.
     */
    public static void showAccountBlocked() {
        Context context = MGSApplication.getInstance();
        context.sendBroadcast(new Intent("com.ms.mygaragesale.CloseAllActivityAccountBlocked"));
        // The application context is not an Activity, so NEW_TASK is required to start a screen
        // from it.
        context.startActivity(new Intent(context, AccountBlockedActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The access token was refused: sign out and go back to the sign-in screen.
     */
    public static void logoutAndRedirect() {
        LogoutUtils.logout(MGSApplication.getInstance());
    }

    public static void clearFacebookSession(CurrentUser user) {
        Session session = Session.getActiveSession();
        if (session != null) {
            // With no active Facebook session there is nothing to close.
            session.closeAndClearTokenInformation();
        }
    }
}

/*
 * Runs drawer actions that open no list; the only one is logout, which asks for confirmation
 * first.
 */
package com.ms.mygaragesale.core.util;

import android.app.Activity;

/**
 * Actions of the drawer entries that do not open a list.
 */
public class MenuActionUtils {

    /**
     * The drawer's last group holds the logout entry.
     */
    public static void performLastGroupAction(Activity activity) {
        LogoutUtils.showLogoutDialog(activity);
    }
}

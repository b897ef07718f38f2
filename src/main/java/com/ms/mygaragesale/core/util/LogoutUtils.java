/*
 * Signs the user out, either directly through logout or after the user confirms in a dialog;
 * logout clears local state first and only then changes screens.
 */
package com.ms.mygaragesale.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ms.mygaragesale.core.db.LocalDataStore;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.ui.AuthenticationActivity;

public class LogoutUtils {

    /**
     * Forgets the signed-in user and everything stored for it, closes every screen and opens the
     * sign-in screen.
     */
    public static void logout(Context context) {
        CurrentUser.getCurrentUser().deleteCurrentUser();
        LocalDataStore.getInstance().clearAll();
        SessionUtils.clearFacebookSession(null);
        // Only receivers registered for this exact action string get the close request.
        context.sendBroadcast(new Intent("com.ms.mygaragesale.CloseAllActivityLogout"));
        // NEW_TASK lets a non-Activity context, such as the application context that SessionUtils
        // passes, start the screen. CLEAR_TASK empties the task so Back cannot return to a
        // signed-in screen.
        context.startActivity(new Intent(context, AuthenticationActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static void showLogoutDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Logout")
                .setMessage("Do you want to logout?")
                .setPositiveButton("LOGOUT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout(activity);
                    }
                })
                .setNegativeButton("CANCEL", null)
                .show();
    }
}

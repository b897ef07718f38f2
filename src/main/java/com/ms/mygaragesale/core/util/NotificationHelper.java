/*
 * Removes a posted notification by its id through the application context, so no screen is needed.
 */
package com.ms.mygaragesale.core.util;

import android.app.NotificationManager;
import android.content.Context;

import com.ms.mygaragesale.core.MGSApplication;

public class NotificationHelper {

    public static void cancelNotification(int notificationId) {
        ((NotificationManager) MGSApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(notificationId);
    }
}

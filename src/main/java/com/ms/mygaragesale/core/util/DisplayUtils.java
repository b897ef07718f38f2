/*
 * Converts dp to rounded pixels by screen density; for example, 10 dp at density 1.5 gives 15 px.
 */
package com.ms.mygaragesale.core.util;

import com.ms.mygaragesale.core.MGSApplication;

public class DisplayUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * MGSApplication.getInstance().getResources().getDisplayMetrics().density);
    }
}

/*
 * Receives each fix that LocationHelper gets after it asks the providers for updates.
 */
package com.ms.mygaragesale.core.util;

import android.location.Location;

public interface LocationCallback {

    void onLocationReceived(Location location);
}

/*
 * Gives the device position in one of two ways. getLocation returns a cached fix at once when an
 * enabled provider has one. Otherwise it registers this object for updates, and onLocationChanged
 * passes each new fix to the LocationCallback. After a null result the caller waits on the
 * listener and ends the registration with stopUpdates.
 */
package com.ms.mygaragesale.core.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * The device's position: the last known fix, or the next fixes, reported to the listener.
 */
public class LocationHelper implements LocationListener {

    /**
     * GPS is tried before network, so a GPS fix wins even when it is older than the network one.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private LocationCallback listener;

    public LocationHelper(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(LocationCallback listener) {
        this.listener = listener;
    }

    /**
     * The last known fix of an enabled provider. When there is none, null is returned and updates
     * are asked from the enabled providers until stopUpdates.
     */
    public Location getLocation() {
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        }
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                // Zero minimum time and distance ask for every update, and each enabled provider
                // is registered, so fixes can come from both.
                locationManager.requestLocationUpdates(provider, 0, 0, this);
            }
        }
        return null;
    }

    public void stopUpdates() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (listener != null) {
            listener.onLocationReceived(location);
        }
    }
}

/*
 * A Robolectric shadow that replaces the static availability check with a constant success answer,
 * so code gated on that check goes ahead under test.
 */
package com.ms.mygaragesale;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.zze;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's Play services app, which Robolectric's device lacks: every availability
 * check of play-services-base 8.4.0 (GooglePlayServicesUtil, GoogleApiAvailability, GoogleApiClient's
 * connecting) ends in zze.isGooglePlayServicesAvailable, which answers that Play services is there.
 * Applied to every run through robolectric.properties.
 */
@Implements(zze.class)
public class ShadowPlayServices {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context) {
        // The context is ignored, so the answer is the same for every caller.
        return ConnectionResult.SUCCESS;
    }
}

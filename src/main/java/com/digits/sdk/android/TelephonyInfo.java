/*
 * Snapshots the line number and the SIM and network country codes that TelephonyManager reports
 * when from is called; later changes are not picked up.
 */
package com.digits.sdk.android;

import android.content.Context;
import android.telephony.TelephonyManager;

import io.fabric.sdk.android.services.common.CommonUtils;

/**
 * The device's line number (only with READ_PHONE_STATE) and its SIM and network countries.
 */
class TelephonyInfo {
    final String phoneNumber;
    final String simCountryIso;
    final String networkCountryIso;

    TelephonyInfo(String phoneNumber, String simCountryIso, String networkCountryIso) {
        this.phoneNumber = phoneNumber;
        this.simCountryIso = simCountryIso;
        this.networkCountryIso = networkCountryIso;
    }

    static TelephonyInfo from(Context context) {
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Checks the permission first, so the line number is read only with READ_PHONE_STATE;
        // without that permission the number is null.
        final String phoneNumber = CommonUtils.checkPermission(context, "android.permission.READ_PHONE_STATE")
                ? manager.getLine1Number() : null;
        return new TelephonyInfo(phoneNumber, manager.getSimCountryIso(), manager.getNetworkCountryIso());
    }
}

/*
 * Handles YES on the location prompt by opening the system location settings. It sets
 * checkLocationOnResume so a location is requested on return, and locationPromptHandled so the
 * closing prompt does not resume sign-up early.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final AuthDialogFragment fragment;

    LocationSettingsClickListener(AuthDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        final Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.getActivity().startActivity(intent);
        fragment.checkLocationOnResume = true;
        fragment.locationPromptHandled = true;
    }
}

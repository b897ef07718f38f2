/*
 * Handles NO on the location prompt by resuming sign-up at once; the flag keeps DismissListener
 * from resuming it a second time.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final AuthDialogFragment fragment;

    NegativeClickListener(AuthDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        fragment.locationPromptHandled = true;
        fragment.resumeSignUp();
    }
}

/*
 * Resumes sign-up when the location prompt closes without a YES or NO click, such as by Back;
 * either button sets the flag first.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final AuthDialogFragment fragment;

    DismissListener(AuthDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!fragment.locationPromptHandled) {
            fragment.resumeSignUp();
        }
    }
}

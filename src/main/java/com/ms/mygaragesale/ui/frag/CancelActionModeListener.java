/*
 * Negative button of the remove-confirmation dialog. It finishes the fragment's action mode, if
 * one exists, so cancelling also leaves multi-select.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.DialogInterface;

class CancelActionModeListener implements DialogInterface.OnClickListener {
    final AlertKeywordsFragment fragment;

    CancelActionModeListener(AlertKeywordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (fragment.actionMode != null) {
            fragment.actionMode.finish();
        }
    }
}

/*
 * Dismisses the dialog it is attached to and does nothing else; the stored fragment reference is
 * never read in onClick, so the form stays exactly as it was.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.DialogInterface;

/**
 * Cancel button of the discard dialog. It only closes the dialog and keeps the form and its
 * images.
 */
class DiscardCancelListener implements DialogInterface.OnClickListener {

    final CreateSaleItemFormFragment fragment;

    DiscardCancelListener(CreateSaleItemFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

package com.ms.mygaragesale.ui.frag;

import android.content.DialogInterface;

/**
 * Cancel button of the discard dialog. It only closes the dialog and keeps the form and its
 * images.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final CreateSaleItemFragment2 fragment;

    DismissDialogListener2(CreateSaleItemFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

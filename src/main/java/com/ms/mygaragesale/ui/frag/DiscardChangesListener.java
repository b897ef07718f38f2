/*
 * Dialog button handler for the sale-item form. It dismisses the dialog, deletes the image files
 * picked so far, and then finishes the hosting activity, which drops the unsaved form.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.DialogInterface;

class DiscardChangesListener implements DialogInterface.OnClickListener {

    final CreateSaleItemFormFragment fragment;

    DiscardChangesListener(CreateSaleItemFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // delete picked files.
        fragment.deletePickedFiles();
        fragment.getActivity().finish();
    }
}

package com.ms.mygaragesale.ui.frag;

import android.content.DialogInterface;

/**
 * Stores each checkbox change in the fragment's status filter as soon as it is tapped.
 */
class MultiChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener {
    final SaleItemListFragment fragment;

    MultiChoiceClickListener(SaleItemListFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int choice, boolean isChecked) {
        /* Update the constraint array, when an item is checked or unchecked. */
        fragment.statusFilter[choice] = isChecked;
    }
}

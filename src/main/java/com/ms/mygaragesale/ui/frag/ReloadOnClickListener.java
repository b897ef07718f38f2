/*
 * Dialog button listener that makes the given list fragment re-evaluate its content state,
 * whichever button was pressed.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.DialogInterface;

class ReloadOnClickListener implements DialogInterface.OnClickListener {
    final SaleItemListFragment fragment;

    ReloadOnClickListener(SaleItemListFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        /* Refresh the content state of the fragment. */
        fragment.refreshContentState();
    }
}

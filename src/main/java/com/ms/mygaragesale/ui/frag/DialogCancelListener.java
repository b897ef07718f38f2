/*
 * Negative-button handler for the confirm dialog in UserAccountFragment; clicking it only
 * dismisses the dialog.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener
{
    final UserAccountFragment fragment;

    DialogCancelListener(UserAccountFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

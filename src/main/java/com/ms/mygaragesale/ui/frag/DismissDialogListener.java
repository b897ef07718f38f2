/*
 * Dialog button listener that only dismisses the dialog and does not touch the fragment it holds.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final SaleItemDetailFragment fragment;

	DismissDialogListener(SaleItemDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

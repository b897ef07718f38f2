/*
 * Dismisses the discard confirmation and does nothing else, so the account screen stays in edit
 * mode with its unsaved changes.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.DialogInterface;

class CancelDiscardClickListener implements DialogInterface.OnClickListener {
	final MyAccountFragment fragment;
	
	CancelDiscardClickListener(MyAccountFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

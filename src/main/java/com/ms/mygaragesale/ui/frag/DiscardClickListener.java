/*
 * Confirms discarding: dismisses the dialog and finishes the host activity, so unsaved account
 * edits are dropped without being written to the current user.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.DialogInterface;

class DiscardClickListener implements DialogInterface.OnClickListener {
	final MyAccountFragment fragment;
	
	DiscardClickListener(MyAccountFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.getActivity().finish();
	}
}

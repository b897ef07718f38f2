/*
 * Validates the change-password dialog when UPDATE is pressed. The old password must equal the
 * current user's stored one, and the new one must have at least five characters and match the
 * confirmation. It is then stored in the fragment's newPassword and only applied when the account
 * is saved. Any failed check shows a toast and reopens the dialog pre-filled with what was typed.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.ms.mygaragesale.core.MGSApplication;

class PasswordChangeClickListener implements DialogInterface.OnClickListener {
	final EditText newPasswordField, confirmPasswordField, oldPasswordField;
	final MyAccountFragment fragment;
	
	PasswordChangeClickListener(MyAccountFragment fragment,EditText oldPass,EditText newPass,EditText confrPss) {
		this.fragment = fragment;
		this.oldPasswordField = oldPass;
		this.newPasswordField = newPass;
		this.confirmPasswordField = confrPss;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		String oldPass = oldPasswordField.getText().toString();
		String newPass = newPasswordField.getText().toString();
		String conPass = confirmPasswordField.getText().toString();
		
		if(fragment.currentUser.getPassword().equals(oldPass)){
		
			// For example, abcd has four characters and is rejected, while abcde passes this
			// check.
			if (newPass != null && newPass.length() >= 5) {
				
				if (newPass.equals(conPass)) {
					fragment.newPassword = newPass;
					MGSApplication.showToast("Password Changed. Please save to update it.", Toast.LENGTH_LONG);
				} else {
					MGSApplication.showToast("Conform Password and New Password"
								+ " is not matching.", Toast.LENGTH_SHORT);
					fragment.showChangePasswordDialog(oldPass, newPass, conPass);
				}
			} else {
				MGSApplication.showToast("New Password length must be greater than 5.", Toast.LENGTH_SHORT);
				fragment.showChangePasswordDialog(oldPass, newPass, conPass);
			}
		}else{
			MGSApplication.showToast("Invalid Old Password", Toast.LENGTH_SHORT);
			fragment.showChangePasswordDialog(oldPass, newPass, conPass);
		}
	}
}

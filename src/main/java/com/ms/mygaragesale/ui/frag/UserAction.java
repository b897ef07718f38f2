/*
 * Account actions confirmed in UserAccountFragment; each selects its own toast texts.
 */
package com.ms.mygaragesale.ui.frag;

enum UserAction
{
	ACTIVATE,
	BLOCK,
	UPGRADE


}

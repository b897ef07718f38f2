/*
 * Two modes an authentication screen can be in: logging in or signing up.
 */
package com.ms.mygaragesale.ui.frag;

enum AuthMode {
	LOGIN, SIGNUP
}

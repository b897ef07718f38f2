/*
 * Declares an empty package-private class with no members.
 */
package com.ms.mygaragesale.core.network;

class PlaceholderHelper {
	
}

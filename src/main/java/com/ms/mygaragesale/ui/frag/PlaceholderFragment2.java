/*
 * Empty package-private class with no members or behaviour.
 */
package com.ms.mygaragesale.ui.frag;

class PlaceholderFragment2 {}

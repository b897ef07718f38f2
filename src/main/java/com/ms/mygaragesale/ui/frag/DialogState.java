/*
 * The two dialog pages; showState uses each ordinal as the ViewSwitcher child index.
 */
package com.ms.mygaragesale.ui.frag;

public enum DialogState {
    LOADING,
    MESSAGE
}

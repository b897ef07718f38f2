/*
 * Maps each list state to a view switcher child index; the data and message states share child 1.
 */
package com.ms.mygaragesale.ui.frag;

/**
 * List content state.
 */
public enum ContentState {
    CONTENT_LOADING(0),
    CONTENT_DATA(1),
    CONTENT_MESSAGE(1);

    private int index;

    ContentState(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

/*
 * Selects the given list position when run; as a Runnable, it can be posted so the selection
 * happens later.
 */
package com.digits.sdk.android;

import android.widget.ListView;

class ScrollToPositionRunnable implements Runnable {
    final ListView listView;
    final int position;
    ScrollToPositionRunnable (final ListView listView, final int position) {
        this.listView = listView;
        this.position = position;
    }

    public void run() {
        listView.setSelection(position);
    }
}

/*
 * Syncs the drawer toggle held by the navigation drawer fragment with the drawer's current state
 * whenever it is run.
 */
package com.ms.mygaragesale.ui.frag;

class NavigationDrawerRunnable implements Runnable {
    final NavigationDrawerFragment fragment;
    
    NavigationDrawerRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}

/*
 * Drawer toggle for the navigation drawer fragment. It rebuilds the host activity's options menu
 * each time the drawer finishes opening or closing, after the base class updates its indicator.
 * The isAdded check skips this when the fragment is detached, since getActivity would then return
 * null.
 */
package com.ms.mygaragesale.ui.frag;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class NavigationDrawerToggle extends ActionBarDrawerToggle {
	final NavigationDrawerFragment fragment;
	
	NavigationDrawerToggle(NavigationDrawerFragment fragment, Activity activity,
                               DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes,
                               int closeDrawerContentDescRes) {
		
		super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.fragment = fragment;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
        if (fragment.isAdded()) {
            fragment.getActivity().invalidateOptionsMenu();
        }
	}
	
	@Override
	public void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);
        if (fragment.isAdded()) {
        	fragment.getActivity().invalidateOptionsMenu();
        }
	}
}

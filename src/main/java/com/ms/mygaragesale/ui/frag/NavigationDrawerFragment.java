/*
 * Drawer menu fragment that shows menu groups in an expandable list, all expanded and never
 * collapsing, and reports chosen children to the host activity, which must implement
 * MenuItemChildListener. The activity must call setUp after its drawer layout exists; setUp
 * creates the toolbar toggle that later handles configuration changes and unhandled option items.
 * Taps, selectChild and the replay in onViewCreated all go through selectItem, which closes the
 * drawer and then either runs the last group's action or notifies the activity and moves the
 * highlight. The selection survives recreation through saved state and the retained instance.
 */
package com.ms.mygaragesale.ui.frag;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.util.MenuActionUtils;
import com.ms.mygaragesale.model.MenuItem;
import com.ms.mygaragesale.model.MenuItemChild;
import com.ms.mygaragesale.model.MenuItemGroup;
import com.ms.mygaragesale.ui.SearchActivity;

import java.util.ArrayList;
import java.util.Map;

public class NavigationDrawerFragment extends Fragment
		implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener {
	ExpandableListView menuList;
	ActionBarDrawerToggle drawerToggle;
	/**
	 * groups fixes the list order, and childrenByGroup maps each group to its children; selectItem
	 * and selectChild look children up through it.
	 */
	ArrayList<MenuItemGroup> groups;
	Map<MenuItemGroup, ArrayList<MenuItemChild>> childrenByGroup;
	private MenuExpandableListAdapter adapter;
	private DrawerLayout drawerLayout;
	private View drawerView;
	/**
	 * Position of the highlighted entry. It changes only for groups other than the first and last,
	 * and is saved across recreation.
	 */
	int selectedGroup;
	int selectedChild;
	private boolean restoredFromState;
	private MenuItemChildListener callbacks;

	public NavigationDrawerFragment() {
	}

	/**
	 * Closing comes first, so the drawer shuts whichever branch follows. Example with four groups:
	 * group 3 runs performLastGroupAction; group 0 notifies the activity without moving the
	 * highlight; groups 1 and 2 notify the activity, store the position and refresh the adapter,
	 * which was built with this fragment.
	 */
	private void selectItem(int groupPosition, int childPosition) {
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}

		// the last group is not a selectable section, it triggers its own action
		if (groupPosition == groups.size() - 1) {
			MenuActionUtils.performLastGroupAction(getActivity());
		} else {
			if (callbacks != null) {
				callbacks.onMenuItemChildSelected(childrenByGroup.get(groups.get(groupPosition)).get(childPosition));
			}

			if (groupPosition != 0) {
				selectedGroup = groupPosition;
				selectedChild = childPosition;
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void setupActionBar() {
		ActionBar ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(R.string.app_name);
	}

	private ActionBar getActionBar() {
		return ((ActionBarActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Finds the drawer view by fragmentId in the activity, enables the up affordance and builds a
	 * NavigationDrawerToggle on the toolbar. The runnable is posted to run later on the UI thread,
	 * and the toggle also becomes the drawer listener.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		drawerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;

		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		Toolbar myToolbar = (Toolbar) getActivity().findViewById(R.id.my_awesome_toolbar);

		drawerToggle = new NavigationDrawerToggle(this, getActivity(), drawerLayout, myToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

		this.drawerLayout.post(new NavigationDrawerRunnable(this));
		this.drawerLayout.setDrawerListener(drawerToggle);
	}

	/**
	 * Group and child are matched by reference, not by equals, so group must be one of the same
	 * instances held in groups.
	 */
	public void selectChild(MenuItemGroup group, MenuItemChild child) {
		int groupPosition = 0;
		int childPosition = 0;

		childrenByGroup.entrySet();

		while (groupPosition < groups.size() && groups.get(groupPosition) != group) {
			groupPosition++;
		}

		ArrayList<MenuItemChild> childList = childrenByGroup.get(groups.get(groupPosition));
					
		while (childPosition < childList.size()) {
			if (childList.get(childPosition) == child) {
				break;
			}

			childPosition++;
		}

		// selectItem stores the selection where its rule allows it.
		selectItem(groupPosition, childPosition);
	}

	public boolean isDrawerOpen() {
		return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
	}

	public void closeDrawer() {
		drawerLayout.closeDrawers();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A host that does not implement the listener fails at attach time with a
		// ClassCastException.
		try {
			callbacks = (MenuItemChildListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		selectItem(groupPosition, childPosition);
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Needs drawerToggle, which only setUp creates.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps groups, the adapter and the selection across configuration
		// changes, and onCreate is not called again then.
		setRetainInstance(true);
		groups = MenuItem.getMenuItemGroupsList();
		childrenByGroup = MenuItem.getMenuItemsMap();
		adapter = new MenuExpandableListAdapter(this);

		if (savedInstanceState != null) {
			selectedGroup = savedInstanceState.getInt("selected_group_in_navigation_drawer_position");
			selectedChild = savedInstanceState.getInt("selected_child_in_navigation_drawer_position");
			restoredFromState = true;
		} else {
			// Without saved state, the highlight starts on the first child of the ALL_POSTS group.
			selectedGroup = groups.indexOf(MenuItemGroup.ALL_POSTS);
			selectedChild = 0;
			restoredFromState = false;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The global menu and the app title are applied only while the drawer is open.
		if (drawerLayout != null && isDrawerOpen()) {
			inflater.inflate(R.menu.global, menu);
			setupActionBar();
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

		menuList = (ExpandableListView) rootView.findViewById(R.id.ex_list_view_menu_items);
		menuList.setOnChildClickListener(this);
		menuList.setOnGroupClickListener(this);
		menuList.setAdapter(adapter);

		// Each group is expanded once here, and onGroupClick returns true to consume group taps,
		// so tapping a group never collapses it.
		for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
			menuList.expandGroup(groupPosition);
		}

		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = null;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem menuItem) {
		boolean result = super.onOptionsItemSelected(menuItem);

		if (menuItem.getItemId() == R.id.action_search) {
			Intent myIntent = new Intent(getActivity(), SearchActivity.class);
			startActivity(myIntent);
			getActivity().overridePendingTransition(0, 0);
			result = true;
		}

		// Search is handled here by opening SearchActivity with no transition animation; any item
		// not handled so far goes to drawerToggle.
		return !result ? drawerToggle.onOptionsItemSelected(menuItem) : result;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selected_group_in_navigation_drawer_position", selectedGroup);
		outState.putInt("selected_child_in_navigation_drawer_position", selectedChild);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Replaying the stored selection each time the view is created notifies the activity again
		// and closes the drawer if setUp has already run.
		selectItem(selectedGroup, selectedChild);
	}
}

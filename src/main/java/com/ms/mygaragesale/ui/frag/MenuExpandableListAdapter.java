/*
 * Adapts the navigation drawer's menu into an expandable list. Groups are read by position from
 * the fragment's groups list, and each group's children come from its childrenByGroup map. The
 * fragment owns that data and the selected group and child positions, and the adapter only reads
 * them while building views. Views are inflated from layouts chosen per item. The ACCOUNT group's
 * child shows the current user's name and avatar.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.network.NetworkManager;
import com.ms.mygaragesale.core.util.ApiUrls;
import com.ms.mygaragesale.core.util.StringUtils;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.MenuItem;
import com.ms.mygaragesale.model.MenuItemChild;
import com.ms.mygaragesale.model.MenuItemGroup;

import java.util.ArrayList;

class MenuExpandableListAdapter extends BaseExpandableListAdapter {
	final NavigationDrawerFragment fragment;
	
	MenuExpandableListAdapter(NavigationDrawerFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Starts an asynchronous avatar load through the shared Volley image loader, and the listener
	 * gets the icon view to fill when the loader responds.
	 */
	private void loadUserAvatar(ImageView iconView) {
		ImageLoader imageLoader = NetworkManager.
        		getInstance(fragment.getActivity()).getImageLoader();
        imageLoader.get(ApiUrls.getImageUrl(CurrentUser.getCurrentUser().getImageId()), 
        		new MenuAvatarImageListener(this, iconView));
	}
	
	/**
	 * Shows the current user's name, or the text My Account when the name is blank, replacing the
	 * title set from the menu item.
	 */
	private void setUserName(TextView titleView) {
		titleView.setText(!StringUtils.isBlank(CurrentUser.getCurrentUser().getName())
                ? CurrentUser.getCurrentUser().getName() : "My Account");
	}
	
	/**
	 * Resolves the group by position in the fragment's list, then the child by position in that
	 * group's list from the map.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return fragment.childrenByGroup.get(fragment.groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, 
				View convertView, ViewGroup parent) {
		
		MenuItemGroup parentItem = fragment.groups.get(groupPosition);
		MenuItemChild childItem = fragment.childrenByGroup.get(parentItem).get(childPosition);
		
		LayoutInflater inflater = (LayoutInflater) fragment.getActivity().
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh view is inflated on every call instead of reusing convertView, because the
		// layout is picked per child and a recycled view may come from a different layout.
		convertView = inflater.inflate(MenuItem.getChildLayout(childItem), parent, false);
		
		ImageView iconView = 
				(ImageView) convertView.findViewById(R.id.image_view_menu_item_icon);
		TextView titleView = 
				(TextView) convertView.findViewById(R.id.text_view_menu_item_title);
		
		titleView.setText(MenuItem.getChildTitle(childItem, fragment.getActivity()));
		
		// The ACCOUNT child always shows the user's avatar and name, never the selected styling.
		if (parentItem == MenuItemGroup.ACCOUNT) {
			loadUserAvatar(iconView);
			setUserName(titleView);
		} else if (groupPosition == fragment.selectedGroup && childPosition == fragment.selectedChild) {
            convertView.setBackgroundColor(fragment.getResources().getColor(R.color.menu_item_state_selected));
            iconView.setImageResource(MenuItem.getChildIconSel(childItem));
        } else {
            // setBackground exists from API 16 (Jelly Bean), so older versions need the deprecated
            // setBackgroundDrawable to apply the same selector.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                convertView.setBackground(fragment.getResources().getDrawable(
                        R.drawable.selector_menu_items_list));
            } else {
                convertView.setBackgroundDrawable(fragment.getResources().getDrawable(
                        R.drawable.selector_menu_items_list));
            }
            
            iconView.setImageResource(MenuItem.getChildIcon(childItem));
        }
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<MenuItemChild> children = 
				fragment.childrenByGroup.get(fragment.groups.get(groupPosition));
		return children != null ? children.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return fragment.groups.get(groupPosition);
	}

	/**
	 * The count comes from the map size while groups are fetched from the list, so both must hold
	 * the same groups for positions to line up.
	 */
	@Override
	public int getGroupCount() {
		return fragment.childrenByGroup.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, 
				View convertView, ViewGroup parent) {
		
		MenuItemGroup groupItem = fragment.groups.get(groupPosition);
		
		LayoutInflater inflater = (LayoutInflater) fragment.getActivity().
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(MenuItem.getGroupLayout(groupItem), fragment.menuList, false);
		
		TextView titleView = (TextView) convertView.findViewById(R.id.text_view_menu_item_title);
		if (titleView != null) {
			titleView.setText(MenuItem.getGroupTitle(groupItem, fragment.getActivity()));
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

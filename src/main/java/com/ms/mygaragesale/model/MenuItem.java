/*
 * Builds the drawer model. getMenuItemsMap decides on each call which groups and entries the
 * current user's role sees. The other methods turn a group or an entry into its layout, title and
 * icon. The role is read again on every call, so the result follows the stored role at call time.
 */
package com.ms.mygaragesale.model;

import android.content.Context;

import com.ms.garagesaledeal.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the drawer shows: its groups and their entries for the current user's role, with their
 * row layouts, titles and icons.
 */
public class MenuItem {

    /**
     * Every group with its entries, in drawer order. The status lists of all posts are for
     * moderators and admins, the account requests for admins.
     */
    public static Map<MenuItemGroup, ArrayList<MenuItemChild>> getMenuItemsMap() {
        Integer role = CurrentUser.getCurrentUser().getUserRole();
        // A null role counts as neither admin nor moderator, and an admin also counts as a
        // moderator.
        boolean admin = role != null && role == User.USER_ROLE_ADMIN;
        boolean moderator = admin || role != null && role == User.USER_ROLE_MODERATOR;
        // LinkedHashMap keeps insertion order, which is the drawer order; LOGOUT is always put
        // last.
        Map<MenuItemGroup, ArrayList<MenuItemChild>> map = new LinkedHashMap<>();
        map.put(MenuItemGroup.ACCOUNT, list(MenuItemChild.MY_ACCOUNT));
        ArrayList<MenuItemChild> allPosts = list(MenuItemChild.ALL_POSTS, MenuItemChild.SPONSORED_POSTS);
        // Example: a moderator gets six entries here, a plain user two.
        if (moderator) {
            allPosts.addAll(list(MenuItemChild.ALL_OPEN_POSTS, MenuItemChild.ALL_PENDING_POSTS,
                    MenuItemChild.ALL_SOLD_POSTS, MenuItemChild.ALL_REJECTED_POSTS));
        }
        map.put(MenuItemGroup.ALL_POSTS, allPosts);
        map.put(MenuItemGroup.MY_POSTS, list(MenuItemChild.MY_POSTS, MenuItemChild.MY_OPEN_POSTS,
                MenuItemChild.MY_PENDING_POSTS, MenuItemChild.MY_SOLD_POSTS, MenuItemChild.MY_REJECTED_POSTS));
        map.put(MenuItemGroup.MESSAGES, list(MenuItemChild.CONVERSATIONS, MenuItemChild.ALERT_KEYWORDS));
        if (admin) {
            map.put(MenuItemGroup.ADMIN, list(MenuItemChild.ACCOUNT_REQUESTS));
        }
        map.put(MenuItemGroup.LOGOUT, list(MenuItemChild.LOGOUT));
        return map;
    }

    public static ArrayList<MenuItemGroup> getMenuItemGroupsList() {
        // Builds the whole map just to take its keys, so admins get six groups and others get
        // five.
        return new ArrayList<>(getMenuItemsMap().keySet());
    }

    private static ArrayList<MenuItemChild> list(MenuItemChild... children) {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the
        // addAll above would throw on it.
        return new ArrayList<>(Arrays.asList(children));
    }

    public static int getChildLayout(MenuItemChild child) {
        return R.layout.view_menu_item_child;
    }

    public static String getChildTitle(MenuItemChild child, Context context) {
        return context.getString(child.title);
    }

    public static int getChildIcon(MenuItemChild child) {
        return child.icon;
    }

    /**
     * The selected row is told apart by its background, so it keeps its icon.
     */
    public static int getChildIconSel(MenuItemChild child) {
        return child.icon;
    }

    public static int getGroupLayout(MenuItemGroup group) {
        return R.layout.view_menu_item_group;
    }

    public static String getGroupTitle(MenuItemGroup group, Context context) {
        // ACCOUNT and LOGOUT have title 0; they get an empty heading instead of a lookup of
        // resource 0.
        return group.title == 0 ? "" : context.getString(group.title);
    }
}

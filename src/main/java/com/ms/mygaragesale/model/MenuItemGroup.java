/*
 * Names the drawer sections. MenuItem decides which sections appear and in what order, and turns a
 * title of 0 into no heading.
 */
package com.ms.mygaragesale.model;

import com.ms.garagesaledeal.R;

/**
 * The sections of the drawer, in their order. The last one, LOGOUT, runs an action instead of
 * opening a list.
 */
public enum MenuItemGroup {
    ACCOUNT(0),
    ALL_POSTS(R.string.menu_group_browse),
    MY_POSTS(R.string.menu_item_my_posts),
    MESSAGES(R.string.menu_group_messages),
    ADMIN(R.string.menu_group_admin),
    LOGOUT(0);

    final int title;

    MenuItemGroup(int title) {
        this.title = title;
    }
}

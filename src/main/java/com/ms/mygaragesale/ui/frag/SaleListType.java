/*
 * Enumerates the kinds of sale item list, each with a numeric code and a title looked up from
 * string resources. fromValue maps a code back to its constant, and getTitle gives the heading
 * shown for a list.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.Context;

import com.ms.garagesaledeal.R;

public enum SaleListType {
    MY_OPEN_SALE_ITEM(0),
    MY_PENDING_SALE_ITEM(1),
    MY_SOLD_SALE_ITEM(2),
    MY_REJECTED_SALE_ITEM(3),
    /**
     * Codes do not follow declaration order: this constant is 9 and is listed after 3.
     */
    MY_SALE_ITEM(9),
    ALL_POSTS(4),
    ALL_OPEN_SALE_ITEM(5),
    ALL_PENDING_SALE_ITEM(6),
    ALL_SOLD_SALE_ITEM(7),
    ALL_REJECTED_SALE_ITEM(8),
    SPONSORED_SALE_ITEM(10);

    private int value;

    private SaleListType(int value) {
        this.value = value;
    }

    /**
     * Linear scan of all constants; a code with no constant, such as 11, returns null.
     */
    public static SaleListType fromValue(int value) {
        for (SaleListType type : SaleListType.values()) {
            if (value == type.value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    public String getTitle(Context c) {

        // Starts as the all-posts title, so ALL_POSTS and SPONSORED_SALE_ITEM, which have no case,
        // keep it, as do the ALL_ status cases that set the same string.
        String title = c.getResources().getString(R.string.menu_item_all_posts);

        switch (this) {
            case MY_OPEN_SALE_ITEM:
                title = c.getResources().getString(R.string.menu_item_my_open_posts);
                break;
            case MY_PENDING_SALE_ITEM:
                title = c.getResources().getString(R.string.menu_item_my_pending_posts);
                break;
            case MY_REJECTED_SALE_ITEM:
                title = c.getResources().getString(R.string.menu_item_my_rejected_posts);
                break;
            case MY_SOLD_SALE_ITEM:
                title = c.getResources().getString(R.string.menu_item_my_sold_posts);
                break;
            case MY_SALE_ITEM:
                title = c.getResources().getString(R.string.menu_item_my_posts);
                break;
            case ALL_OPEN_SALE_ITEM:
                title = c.getResources().getString(R.string.menu_item_all_posts);
                break;
            case ALL_PENDING_SALE_ITEM:
                title = c.getResources().getString(R.string.menu_item_all_posts);
                break;
            case ALL_REJECTED_SALE_ITEM:
                title = c.getResources().getString(R.string.menu_item_all_posts);
                break;
            case ALL_SOLD_SALE_ITEM:
                title = c.getResources().getString(R.string.menu_item_all_posts);
                break;
            default:
                break;
        }

        return title;
    }
}

/*
 * Lists every drawer entry with its title string and icon. Entries that open a sale list also
 * carry the SaleListType to load. MenuItem picks which entries a role sees and reads title and
 * icon straight from the package-private fields. The enum order does not set the drawer order.
 */
package com.ms.mygaragesale.model;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.ui.frag.SaleListType;

/**
 * The entries of the drawer. The list entries carry the SaleListType they show.
 */
public enum MenuItemChild {
    /**
     * A null list type marks an entry that shows no sale list, so callers of getListType must
     * handle null.
     */
    MY_ACCOUNT(R.string.menu_item_my_account, R.drawable.ic_anonymous_avatar_40dp, null),
    ALL_POSTS(R.string.menu_item_all_posts, R.drawable.ic_shopping_basket_grey600_48dp, SaleListType.ALL_POSTS),
    SPONSORED_POSTS(R.string.menu_item_sponsored_posts, R.drawable.ic_sponsored, SaleListType.SPONSORED_SALE_ITEM),
    /**
     * The status entries share the basket icon of ALL_POSTS, and the "my" entries share one tag
     * icon, so only the title tells them apart.
     */
    ALL_OPEN_POSTS(R.string.menu_item_all_open_posts, R.drawable.ic_shopping_basket_grey600_48dp, SaleListType.ALL_OPEN_SALE_ITEM),
    ALL_PENDING_POSTS(R.string.menu_item_all_pending_posts, R.drawable.ic_shopping_basket_grey600_48dp, SaleListType.ALL_PENDING_SALE_ITEM),
    ALL_SOLD_POSTS(R.string.menu_item_all_sold_posts, R.drawable.ic_shopping_basket_grey600_48dp, SaleListType.ALL_SOLD_SALE_ITEM),
    ALL_REJECTED_POSTS(R.string.menu_item_all_rejected_posts, R.drawable.ic_shopping_basket_grey600_48dp, SaleListType.ALL_REJECTED_SALE_ITEM),
    MY_POSTS(R.string.menu_item_my_posts, R.drawable.ic_local_offer_grey600_18dp, SaleListType.MY_SALE_ITEM),
    MY_OPEN_POSTS(R.string.menu_item_my_open_posts, R.drawable.ic_local_offer_grey600_18dp, SaleListType.MY_OPEN_SALE_ITEM),
    MY_PENDING_POSTS(R.string.menu_item_my_pending_posts, R.drawable.ic_local_offer_grey600_18dp, SaleListType.MY_PENDING_SALE_ITEM),
    MY_SOLD_POSTS(R.string.menu_item_my_sold_posts, R.drawable.ic_local_offer_grey600_18dp, SaleListType.MY_SOLD_SALE_ITEM),
    MY_REJECTED_POSTS(R.string.menu_item_my_rejected_posts, R.drawable.ic_local_offer_grey600_18dp, SaleListType.MY_REJECTED_SALE_ITEM),
    CONVERSATIONS(R.string.menu_item_conversations, R.drawable.ic_message_grey600_48dp, null),
    ALERT_KEYWORDS(R.string.menu_item_alert_keywords, R.drawable.ic_visibility_grey600_48dp, null),
    ACCOUNT_REQUESTS(R.string.menu_item_account_requests, R.drawable.ic_assignment_returned_grey600_48dp, null),
    LOGOUT(R.string.menu_item_logout, R.drawable.ic_close_24dp, null);

    /**
     * These hold string and drawable resource ids from R.
     */
    final int title;
    final int icon;
    private final SaleListType listType;

    MenuItemChild(int title, int icon, SaleListType listType) {
        this.title = title;
        this.icon = icon;
        this.listType = listType;
    }

    public SaleListType getListType() {
        return listType;
    }
}

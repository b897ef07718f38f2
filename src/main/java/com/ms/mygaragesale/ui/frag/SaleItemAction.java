/*
 * Actions confirmed on the detail screen; three change item status.
 */
package com.ms.mygaragesale.ui.frag;

enum SaleItemAction {
	ACTIVATE_SALE_ITEM,

	REJECT_SALE_ITEM,

	SOLD_SALE_ITEM,

	BLOCK_USER_ACCOUNT,
}

/*
 * Click listener for a row's seller control that starts DetailActivity. Its bundle comes from
 * FragmentArguments.create with the MESSAGE_BETWEEN_USER type and is built from the item captured
 * at bind time.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.Intent;
import android.view.View;

import com.ms.mygaragesale.model.SaleItem;
import com.ms.mygaragesale.ui.DetailActivity;
import com.ms.mygaragesale.ui.FragmentArguments;
import com.ms.mygaragesale.ui.FragmentType;

/**
 * Opens a message screen with the seller of one listed item; the item is fixed when the row is
 * bound.
 */
class SaleItemListSellerClickListener implements View.OnClickListener {

    /**
     * The seller is read from this item at click time, not when the row is bound.
     */
    final SaleItem item;
    final SaleItemListFragment fragment;

    SaleItemListSellerClickListener(SaleItemListFragment f, SaleItem saleItem) {
        fragment = f;
        item = saleItem;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
        // The seller's user id is the key and the seller object the payload, so the item must have
        // a non-null seller.
        intent.putExtra("KEY_DETAIL_ACTIVITY_BUNDLE", FragmentArguments.create(
                item.getSeller().getUserId(), item.getSeller(), FragmentType.MESSAGE_BETWEEN_USER));
        fragment.startActivity(intent);
    }
}

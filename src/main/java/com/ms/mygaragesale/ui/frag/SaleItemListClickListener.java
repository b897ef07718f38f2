/*
 * Click listener that forwards a row tap to the fragment's openSaleItem, using the list, row view
 * and position captured when the listener was made.
 */
package com.ms.mygaragesale.ui.frag;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row click for a SaleItemListFragment's items; the row's position is kept when the row is bound.
 */
class SaleItemListClickListener implements View.OnClickListener {

    final SaleItemListFragment fragment;
    private View view;
    private AdapterView<?> adapter;
    private int position;

    public SaleItemListClickListener(SaleItemListFragment f, AdapterView l, View v, int p) {

        fragment = f;
        adapter = l;
        view = v;
        // Stored zero-based; the shift by one happens only at click time.
        position = p;
    }

    @Override
    public void onClick(View v) {
        // Passes position + 1, matching how the row click is handled in SaleItemsFragment, whose
        // showItemDetail subtracts one before the list lookup.
        fragment.openSaleItem(adapter, view, position + 1, view.getId());

    }
}

/*
 * Click listener bound to one grid row that opens that row's item detail through the fragment.
 */
package com.ms.mygaragesale.ui.frag;

import android.view.View;
import android.widget.AdapterView;

class SaleItemClickListener implements View.OnClickListener {

    final SaleItemsFragment fragment;
    private View view;
    private AdapterView<?> adapter;
    private int position;

    public SaleItemClickListener(SaleItemsFragment f, AdapterView l, View v, int p) {

        fragment = f;
        adapter = l;
        view = v;
        position = p;
    }

    @Override
    public void onClick(View v) {
        // showItemDetail subtracts one, so row position 0 is passed as 1 here and resolves to
        // items.get(0).
        fragment.showItemDetail(adapter, view, position + 1, view.getId());

    }
}

/*
 * Feeds a list view from a ListItemsFragment. The row count comes from getItemCount, items come
 * from the fragment's items list, and each row view is built by the fragment's getItemView.
 */
package com.ms.mygaragesale.ui.frag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter backed by the items of a {@link ListItemsFragment}.
 */
public class ItemListAdapter extends BaseAdapter {
    final ListItemsFragment fragment;

    public ItemListAdapter(ListItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.getItemCount();
    }

    @Override
    public Object getItem(int i) {
        return fragment.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // getItemCount can be overridden to exceed items.size(), so positions past the list get a
        // null item instead of an index error.
        Object item = i < fragment.items.size() ? fragment.items.get(i) : null;
        return fragment.getItemView(i, item, view, viewGroup);
    }
}

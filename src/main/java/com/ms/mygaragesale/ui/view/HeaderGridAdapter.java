/*
 * Wraps a grid's ListAdapter so that each HeaderView takes a whole row above the items. With
 * numColumns columns, the first headerViews.size() * numColumns positions are header cells. Every
 * later position maps to the wrapped adapter by subtracting that count. Only the first cell of a
 * header row returns the header's data, view and selectability; the other cells are disabled
 * invisible placeholders. Observers registered here get both this adapter's column-change notices
 * and the wrapped adapter's own.
 */
package com.ms.mygaragesale.ui.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * Puts one full row per header before the wrapped adapter's items. A header takes the first cell
 * of its row at the grid's full width; the other cells of the row are invisible placeholders.
 */
public class HeaderGridAdapter implements WrapperListAdapter {

	private final ArrayList<HeaderView> headerViews;
	private final ListAdapter adapter;
	private final DataSetObservable dataSetObservable = new DataSetObservable();
	/**
	 * Starts at 1, so each header takes one position until the grid reports its column count.
	 */
	private int numColumns = 1;

	public HeaderGridAdapter(ArrayList<HeaderView> headerViews, ListAdapter adapter) {
		this.headerViews = headerViews;
		this.adapter = adapter;
	}

	/**
	 * A new count moves every item, so the grid is told the data changed.
	 */
	public void setNumColumns(int numColumns) {
		if(this.numColumns != numColumns) {
			this.numColumns = numColumns;
			dataSetObservable.notifyChanged();
		}
	}

	private int getHeaderCellCount() {
		// Example: two headers in a three-column grid take positions 0 to 5, so item 0 of the
		// wrapped adapter sits at position 6.
		return headerViews.size() * numColumns;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public int getCount() {
		return getHeaderCellCount() + (adapter != null ? adapter.getCount() : 0);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False because placeholder cells are never enabled.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		if(position < getHeaderCellCount()) {
			// Only a row's first cell can be enabled. With 3 columns, position 3 is header 1's
			// view and positions 4 and 5 are its placeholders.
			return position % numColumns == 0 && headerViews.get(position / numColumns).isSelectable;
		}
		return adapter.isEnabled(position - getHeaderCellCount());
	}

	@Override
	public Object getItem(int position) {
		if(position < getHeaderCellCount()) {
			return position % numColumns == 0 ? headerViews.get(position / numColumns).data : null;
		}
		return adapter.getItem(position - getHeaderCellCount());
	}

	@Override
	public long getItemId(int position) {
		if(position < getHeaderCellCount()) {
			// Header cells have no id of their own, so they report -1.
			return -1;
		}
		return adapter.getItemId(position - getHeaderCellCount());
	}

	@Override
	public boolean hasStableIds() {
		return adapter != null && adapter.hasStableIds();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position < getHeaderCellCount()) {
			View headerView = headerViews.get(position / numColumns).view;
			if(position % numColumns == 0) {
				// A fixed width makes the grid measure the header across all columns.
				int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
				headerView.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT));
				return headerView;
			}
			View placeholder = new View(parent.getContext());
			placeholder.setVisibility(View.INVISIBLE);
			// The placeholder takes the header's height so the row matches it; before the header
			// has been laid out this height is 0.
			placeholder.setMinimumHeight(headerView.getHeight());
			return placeholder;
		}
		return adapter.getView(position - getHeaderCellCount(), convertView, parent);
	}

	/**
	 * Header cells are kept out of the recycler, so the wrapped adapter's types stay as they are.
	 */
	@Override
	public int getItemViewType(int position) {
		if(position < getHeaderCellCount()) {
			return position % numColumns == 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}
		return adapter.getItemViewType(position - getHeaderCellCount());
	}

	@Override
	public int getViewTypeCount() {
		// Header cells use the special header and ignore types, which need no slot in this count.
		return adapter != null ? adapter.getViewTypeCount() : 1;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservable.registerObserver(observer);
		if(adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservable.unregisterObserver(observer);
		if(adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}

/*
 * A GridView that wraps its adapter in a HeaderGridAdapter when header views are registered, and
 * keeps that adapter's column count matched to the grid's. Child clipping is turned off at
 * construction, and the setClipChildren override ignores later calls, so clipping stays off.
 */
package com.ms.mygaragesale.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class HeaderGridView extends GridView {

	private ArrayList<HeaderView> headerViews;
	
	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		headerViews = new ArrayList<HeaderView>();
		init();
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerViews = new ArrayList<HeaderView>();
		init();
	}

	public HeaderGridView(Context context) {
		super(context);
		headerViews = new ArrayList<HeaderView>();
		init();
	}
	
	private void init() {
		// super is called directly because this class's own setClipChildren does nothing.
		super.setClipChildren(false);
	}
	
	@Override
	public void setClipChildren(boolean clipChildren) {
		// clipping stays disabled
	}
	
	public int getHeaderViewCount() {
		return headerViews.size();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		ListAdapter adapter = getAdapter();
		// The column count is settled during measuring, so each measure pass passes it to the
		// wrapping adapter. The instanceof test also rejects null.
		if(adapter != null && adapter instanceof HeaderGridAdapter) {
			((HeaderGridAdapter)adapter).setNumColumns(getNumColumns());
		}
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		
		// if there are header views
		if(headerViews.size() > 0) {
			// Header views must be registered before setAdapter is called. With none, the adapter
			// is set unwrapped and is never given a column count.
			HeaderGridAdapter newAdapter = new HeaderGridAdapter(headerViews, adapter);
			int numColumns = getNumColumns();
			// Only a count above 1 is passed on here; onMeasure supplies the measured count
			// afterwards.
			if(numColumns > 1) {
				newAdapter.setNumColumns(numColumns);
			}
			super.setAdapter(newAdapter);
		} else {
			super.setAdapter(adapter);			
		}
	}
}

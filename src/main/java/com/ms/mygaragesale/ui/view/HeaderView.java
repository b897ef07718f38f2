/*
 * Plain holder read by HeaderGridAdapter: view is what gets drawn, data is what getItem returns,
 * and isSelectable feeds isEnabled.
 */
package com.ms.mygaragesale.ui.view;

import android.view.View;

/**
 * A header row of a HeaderGridView: its view, the item it stands for, and whether it can be
 * selected.
 */
public class HeaderView {

	public View view;
	public Object data;
	public boolean isSelectable;
}

/*
 * Adds a header showing the item count and a relative last-updated time to a ListItemsFragment
 * list. createHeaderView inflates the header and keeps its two text views. Each
 * refreshContentState call then updates them after the base class has chosen the content state,
 * taking the time from getLastUpdatedTime.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.util.TimeAgoUtils;
import com.ms.mygaragesale.ui.view.TimestampView;

/**
 * List with header item count and timestamp.
 */
public abstract class TimestampedListFragment<T> extends ListItemsFragment<T> {
    protected TimestampView timestampView;
    protected TextView itemCountView;

    /**
     * Update timestamp updated text.
     * @param lastUpdated refresh time
     */
    protected void setLastUpdated(long lastUpdated) {
        // Null until createHeaderView has run, so calls made before the view exists are ignored.
        if (timestampView != null) {
            String timestamp = TimeAgoUtils.formatElapsedShort(lastUpdated);
            // A null result from formatElapsedShort hides the timestamp instead of showing empty
            // text.
            if (timestamp != null) {
                timestampView.setVisibility(View.VISIBLE);
                timestampView.setTimestamp(timestamp);
            } else {
                timestampView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void refreshContentState() {
        if (getActivity() != null) {
            // The base call runs first, so the count and timestamp change only after the adapter
            // is notified and the state is chosen.
            super.refreshContentState();
            updateItemCount();
            // Set header timestamp to the last refresh time
            setLastUpdated(getLastUpdatedTime());
        }
    }

    protected void updateItemCount() {
        // getQuantityString picks the plural form for the count and also substitutes it; for
        // example, 3 items gives the plural form formatted with 3.
        if (itemCountView != null) {
            // Get item count and set text
            itemCountView.setText(getResources().getQuantityString(R.plurals.item_count_plural, items.size(), items.size()));
        }
    }

    @Override
    protected View createHeaderView() {
        ViewGroup headerView = (ViewGroup) ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.grid_view_items_header, null);

        timestampView = (TimestampView) headerView.findViewById(R.id.time_stamp_last_updated);
        itemCountView = (TextView) headerView.findViewById(R.id.text_view_item_count);

        return headerView;
    }
}

/*
 * Builds a list or staggered grid that can have a header and footer, on top of
 * RefreshableItemsFragment, and switches between the loading, data and message states based on the
 * items list and loadError. onCreate makes the items list and the adapter. onCreateView then calls
 * createContentView, which asks the subclass for the list view, and then initContent, which
 * attaches the header, footer, click listener and adapter. Subclasses fill items and loadError,
 * then call refreshContentState, which notifies the adapter and chooses the state and message.
 */
package com.ms.mygaragesale.ui.frag;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.etsy.android.grid.StaggeredGridView;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.MGSApplication;

import java.util.ArrayList;

/**
 * Base fragment for loading and displaying a list from {@link StaggeredGridView} or {@link ListView}.
 */
public abstract class ListItemsFragment<T> extends RefreshableItemsFragment implements AdapterView.OnItemClickListener {

    protected ItemListAdapter adapter;
    /**
     * Created in onCreate and read directly by the adapter; because the base fragment retains its
     * instance, the list survives view rebuilds.
     */
    protected ArrayList<T> items;
    protected View headerView, footerView;
    protected AbsListView listView;
    /**
     * Non-null after a failed load; it decides whether an empty list shows the error and whether a
     * non-empty list gets a toast.
     */
    protected AppError loadError;

    protected abstract AbsListView createListView();

    @Override
    protected void initContent() {
        headerView = createHeaderView();
        if (headerView != null) {
            // Only ListView and StaggeredGridView get the header attached; for any other
            // AbsListView the header view is created but not added.
            if (listView instanceof ListView) {
                ((ListView) listView).addHeaderView(headerView, null, false);
            } else if (listView instanceof StaggeredGridView) {
                ((StaggeredGridView) listView).addHeaderView(headerView, null, false);
            }
        }

        footerView = createFooterView();
        if (footerView != null) {
            if (listView instanceof ListView) {
                ((ListView) listView).addFooterView(footerView, null, false);
            } else if (listView instanceof StaggeredGridView) {
                ((StaggeredGridView) listView).addFooterView(footerView, null, false);
            }
        }

        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Create grid header view.
     */
    protected View createHeaderView() {
        return null;
    }

    protected View createFooterView() {
        return null;
    }

    protected abstract View getItemView(int position, T item, View convertView, ViewGroup parent);

    @Override
    protected final View createContentView() {
        // Stores the list so that initContent, which the base class calls right after, can
        // configure it.
        listView = createListView();
        return listView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        items = new ArrayList<>();
        adapter = new ItemListAdapter(this);
    }

    protected int getItemCount() {
        // Returns 0 when items is null, so the adapter's count never touches a missing list.
        return items != null ? items.size() : 0;
    }

    protected long getLastUpdatedTime() {
        return 0;
    }

    @Override
    protected final void setContentState(ContentState contentState) {

        switch (contentState) {
            case CONTENT_LOADING:
                viewSwitcher.setDisplayedChild(ContentState.CONTENT_LOADING.getIndex());
                break;
            case CONTENT_DATA:
                viewSwitcher.setDisplayedChild(ContentState.CONTENT_DATA.getIndex());
                // Data and message use the same switcher child, so hiding the message view is what
                // reveals the list.
                messageView.setVisibility(View.INVISIBLE);

                // Restores the header that the message state may have hidden for an error.
                if (headerView != null) headerView.setVisibility(View.VISIBLE);
                break;
            case CONTENT_MESSAGE:
                viewSwitcher.setDisplayedChild(ContentState.CONTENT_MESSAGE.getIndex());
                messageView.setVisibility(View.VISIBLE);

                // While loadError is set, the message state hides the header so the error
                // stands alone.
                if (headerView != null) {
                    if (loadError != null) {
                        headerView.setVisibility(View.GONE);
                    } else {
                        headerView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // sub classes may override and handle item click
    }

    /**
     * No supported items found message.
     */
    protected void showNoItemsMessage() {
        messageView.showMessage("No Items Found", R.drawable.ic_error_sync, false);
    }

    /**
     * Show the error in the message view.
     */
    protected void showLoadErrorMessage() {
        // Only called when loadError is non-null.
        messageView.showError(loadError);
    }

    /**
     * Show the error message as a toast.
     */
    protected void showLoadErrorToast() {
        // Needs loadError to be non-null; refreshContentState only calls it when it is.
        MGSApplication.showToast(loadError.getMessage(), Toast.LENGTH_LONG);
    }

    protected void refreshContentState() {
        // Does nothing while the fragment has no activity.
        if (getActivity() != null) {
            // Notifies first so the list reflects the current items before the state switches.
            adapter.notifyDataSetChanged();

            // Empty or null items always end in the message state; a set loadError picks the load
            // error over the generic message.
            if (items == null || items.isEmpty()) {
                if (loadError != null) {
                    showLoadErrorMessage();
                } else {
                    showNoItemsMessage();
                }

                setContentState(ContentState.CONTENT_MESSAGE);
                return;
            }

            // With items present the rows stay visible and the error only appears as a toast; for
            // example, 5 items plus a loadError keep the 5 rows shown and toast the error text.
            if (loadError != null) showLoadErrorToast();
            setContentState(ContentState.CONTENT_DATA);
        }
    }
}

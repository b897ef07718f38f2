/*
 * Lists sale items matched by alerts, either for one keyword passed in the arguments or for all
 * alerts, on top of the list behaviour of SaleItemListFragment. loadArguments reads the optional
 * keyword, loadItems builds the request URL from it, and onViewCreated puts it in the action bar
 * title, while the base timestamp and menu items are suppressed.
 */
package com.ms.mygaragesale.ui.frag;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.core.util.ApiUrls;
import com.ms.mygaragesale.model.AlertKeyword;
import com.ms.mygaragesale.model.response.SaleItemsResponse;

public class AlertItemsFragment extends SaleItemListFragment {

    private AlertKeyword alertKeyword;

    @Override
    protected void setLastUpdated(long time) {
        // Do nothing
    }

    @Override
    protected void loadItems(boolean loading) {
        // A keyword narrows the query to that keyword's alerts; with none, the general alert URL
        // is used.
        String url;

        if (alertKeyword != null) {
            url = ApiUrls.getKeywordAlertItemsUrl(alertKeyword.getKeywordName());
        } else {
            url = ApiUrls.getAlertItemsUrl();
        }

        RequestFactory<SaleItemsResponse> factory = new RequestFactory<>();
        saleItemsRequest = factory.createJsonRequest(getActivity(), url, HttpMethod.GET,
                SaleItemsResponse.class, new SaleItemListCallback(this));
        // Results go to a SaleItemListCallback bound to this fragment, and the request is kept in
        // saleItemsRequest.
        saleItemsRequest.send(null, false);
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();

        Bundle args = getArguments();

        // The keyword stays null when the arguments are missing or lack KEY_OBJECT, so loadItems
        // falls back to all alerts.
        if (args != null &&
                args.containsKey("KEY_OBJECT")) {

            alertKeyword = (AlertKeyword) args.getSerializable("KEY_OBJECT");
        }
    }

    @Override
    protected long getLastUpdatedTime() {
        return 0;
    }

    @Override
    protected void refreshContentState() {
        super.refreshContentState();

        /* Show the ActionButton if it is not already shown */
        animateActionButtonIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared after super so that any items the base class added are removed as well.
        super.onCreateOptionsMenu(menu, inflater);

        /* Remove all menu items */
        menu.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A keyword named bike gives the title Alert Items (bike); the cast requires the host
        // activity to be an ActionBarActivity.
        String title = alertKeyword != null ? "Alert Items (" + alertKeyword.getKeywordName() + ")" : "Alert Items";
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(title);

        /* Hide the timestamp view */
        timestampView.setVisibility(View.GONE);

        /* Show the ActionButton if it is not already shown */
        animateActionButtonIn();
    }
}

/*
 * Lists sponsored sale items near the current user's location and, from the floating action
 * button, opens the form to create a sponsored item. loadItems sends a GET request whose callback
 * fills the inherited items list and refreshes the view. The pending request is kept in request
 * and cleared by the callback. The refresh time is stored in AppPrefs under the sponsored list
 * type, written by the callback and read back by getLastUpdatedTime.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.ms.mygaragesale.core.AppPrefs;
import com.ms.mygaragesale.core.network.BaseRequest;
import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.core.util.ApiUrls;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.response.SaleItemsResponse;
import com.ms.mygaragesale.ui.DetailActivity;

public class SponsoredSaleItemsFragment extends SaleItemListFragment implements View.OnClickListener
{
    /**
     * Set by loadItems and reset to null by the callback on success or error.
     */
    BaseRequest<SaleItemsResponse> request;

    /**
     * Package-private so SponsoredSaleItemsCallback can store the time of a non-cached load.
     */
    final void saveRefreshTime( long time )
    {
        new AppPrefs().setLastUpdatedTime(SaleListType.SPONSORED_SALE_ITEM, time);
    }

    public static SponsoredSaleItemsFragment newInstance()
    {
        SponsoredSaleItemsFragment fragment = new SponsoredSaleItemsFragment();
        Bundle bundle = new Bundle();
        // The list type is stored as an int under "saleItemType".
        bundle.putInt( "saleItemType", SaleListType.SPONSORED_SALE_ITEM.getValue() );
        fragment.setArguments( bundle );
        return fragment;
    }

    @Override
    protected void loadItems( boolean cache )
    {
        // The current user's coordinates are read at every load, so a changed location applies on
        // the next refresh.
        String url = ApiUrls.getSaleItemsUrl(0, CurrentUser.getCurrentUser().getLatitude(), CurrentUser.getCurrentUser().getLongitude(), 1);
        request = new RequestFactory<SaleItemsResponse>().createJsonRequest( getActivity(), url, HttpMethod.GET, SaleItemsResponse.class, new SponsoredSaleItemsCallback(this) );
        // No body is sent; the caller's cache flag is passed straight to the request.
        request.send(null, cache);
    }

    @Override
    protected long getLastUpdatedTime()
    {
        return new AppPrefs().getLastUpdatedTime(SaleListType.SPONSORED_SALE_ITEM);
    }

    @Override
    protected void updateTitle()
    {
        ( (ActionBarActivity) getActivity() ).setTitle("Sponsored Sale Items");
    }

    @Override
    public void onClick(View v)
    {
        // Only the floating action button is handled; clicks on other views do nothing.
        if( v == floatingActionButton )
        {
            Intent intent = new Intent( getActivity(), DetailActivity.class );
            Bundle b = new Bundle();
            // The form fragment class and a sponsored-item flag go inside the bundle passed to
            // DetailActivity.
            b.putSerializable("KEY_FRAGMENT_CLASS_NAME", CreateSaleItemFormFragment.class);
            b.putBoolean("KEY_CREATE_SPONSORED_ITEM", true);

            intent.putExtra("KEY_DETAIL_ACTIVITY_BUNDLE", b);
            startActivity( intent );
        }
    }
}

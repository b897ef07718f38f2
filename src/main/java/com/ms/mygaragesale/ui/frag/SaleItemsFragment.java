/*
 * Shows the results of a search query as a grid of sale items, from which an item's detail, its
 * seller's messages or a new post can be opened. onCreate reads the query and starts the request;
 * its SaleItemsCallback fills items, clears request and calls refreshContentState, which is
 * skipped while request is set or no activity is attached. getItemView binds each row through a
 * SaleItemViewHolder with up to three images. The instance is retained, so loadedPositions and a
 * pending request survive a configuration change, and onDestroy cancels any request still set.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.network.BaseRequest;
import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.NetworkManager;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.core.util.ApiUrls;
import com.ms.mygaragesale.core.util.DisplayUtils;
import com.ms.mygaragesale.core.util.StringUtils;
import com.ms.mygaragesale.model.SaleItem;
import com.ms.mygaragesale.model.response.SaleItemsResponse;
import com.ms.mygaragesale.ui.DetailActivity;
import com.ms.mygaragesale.ui.FragmentArguments;
import com.ms.mygaragesale.ui.FragmentType;

import java.util.ArrayList;
import java.util.HashSet;

public class SaleItemsFragment extends TimestampedListFragment<SaleItem> implements View.OnClickListener {

    /**
     * Search text from the KEY_QUERY_STRING argument, read once in onCreate.
     */
    private String queryString;

    /**
     * Pending search request, or null when none is in flight; SaleItemsCallback sets it back to
     * null.
     */
    BaseRequest<SaleItemsResponse> request;

    /**
     * Row positions already animated, so each position slides in only the first time it is bound.
     */
    private HashSet<Integer> loadedPositions;

    public static SaleItemsFragment newInstance(String query) {
        SaleItemsFragment fragment = new SaleItemsFragment();
        Bundle args = new Bundle();
        args.putString("KEY_QUERY_STRING", query);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Joins categories with a comma and space: for Toys and Books the buffer is "Toys, Books, ",
     * deleting index 11 removes the last comma, and trim drops the trailing space, giving "Toys,
     * Books".
     */
    private String joinCategories(SaleItem item) {
        StringBuffer sb = new StringBuffer();
        if ( item.getCategories() != null ) {
            for ( String category : item.getCategories() ) {
                sb.append(category+", ");
            }
        }

        // With no categories the buffer is empty, the delete range is negative and throws, and the
        // catch leaves an empty string.
        try {
            sb.delete(sb.length() - 2, sb.length() - 1);
        } catch(Exception e) {

        }
        return sb.toString().trim();
    }

    /**
     * position is one past the item index: the row listener adds one before calling, and
     * onItemClick passes the list position unchanged.
     */
    void showItemDetail(AdapterView<?> l, View v, int position, long id) {
        SaleItem item = items.get(position - 1);
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("KEY_DETAIL_ACTIVITY_BUNDLE", FragmentArguments.create(item.getItemId(), item, FragmentType.SALE_ITEM_DETAIL));
        startActivityForResult(intent, 1001);
    }

    @Override
    protected View getItemView(int position, SaleItem item, View convertView, ViewGroup parent) {

        SaleItemViewHolder holder;

        // A fresh row is inflated and its views cached in a holder; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_sale_items, parent, false);
            holder = new SaleItemViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.text_view_sale_item_title);
            holder.priceView = (TextView) convertView.findViewById(R.id.text_view_sale_item_price);
            holder.dateView = (TextView) convertView.findViewById(R.id.text_view_sale_item_modified_date);
            holder.separatorView = convertView.findViewById(R.id.view_separator);
            holder.imageOneView = (NetworkImageView) convertView.findViewById(R.id.image_view_sale_item_one);
            holder.imageTwoView = (NetworkImageView) convertView.findViewById(R.id.image_view_sale_item_two);
            holder.imageThreeView = (NetworkImageView) convertView.findViewById(R.id.image_view_sale_item_three);
            holder.imagesLayout = (ViewGroup) convertView.findViewById(R.id.layout_sale_items_images);
            holder.emailButton = (ImageButton) convertView.findViewById(R.id.image_button_email_seller);
            holder.sideImagesLayout = (ViewGroup) convertView.findViewById(R.id.layout_side_images);

            convertView.setTag(holder);
        } else {
            holder = (SaleItemViewHolder) convertView.getTag();
        }

        /* Animate list items only once on initial view */
        if (loadedPositions.add(position)) {
            // add returns false for a position seen before, so scrolling back does not replay the
            // animation.
            convertView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom));
        }

        // Sponsored items get an 18 dp icon left of the title; setCompoundDrawables needs the
        // bounds set first.
        if(item.getSponsored() == 1) {
            Drawable icon = getResources().getDrawable(R.drawable.ic_sponsored);
            icon.setBounds(0, 0, DisplayUtils.dpToPx(18), DisplayUtils.dpToPx(18));

            holder.titleView.setCompoundDrawables(icon, null, null, null);
            holder.titleView.setCompoundDrawablePadding(DisplayUtils.dpToPx(4));
        } else {
            // Cleared explicitly because a recycled row may still carry the sponsored icon from an
            // earlier item.
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.titleView.setCompoundDrawablePadding(0);
        }
        holder.titleView.setText(item.getTitle());
        // A price of 25 shows as "$ 25".
        holder.priceView.setText(String.format("$ %d", item.getPrice()));

        String joinedCategories = joinCategories(item);
        // The view held as dateView shows the joined categories and is hidden when they are blank.
        if ( StringUtils.isBlank(joinedCategories) ) {
            holder.dateView.setVisibility(View.GONE);
        } else {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(joinedCategories);
        }

        ImageLoader imageLoader = NetworkManager.getInstance(getActivity()).getImageLoader();

        ArrayList<String> images = item.getImages();

        // Every branch below sets visibility both ways, since a recycled row may have shown a
        // different number of images.
        if (images == null || images.isEmpty()) {
            holder.imagesLayout.setVisibility(View.GONE);
            holder.separatorView.setVisibility(View.GONE);
        } else {
            /* Show images layout */
            holder.imagesLayout.setVisibility(View.VISIBLE);

            int imagesCount = images.size();

            /* Load first image */
            holder.separatorView.setVisibility(View.VISIBLE);

            holder.imageOneView.setVisibility(View.VISIBLE);
            holder.imageOneView.setImageUrl(ApiUrls.getImageUrl(images.get(0)), imageLoader);

            // One image hides the side layout; two show the second image and hide the third; three
            // or more show three, and any further images are not shown.
            if (imagesCount > 1) {

                holder.sideImagesLayout.setVisibility(View.VISIBLE);
                holder.imageTwoView.setVisibility(View.VISIBLE);
                holder.imageTwoView.setImageUrl(ApiUrls.getImageUrl(images.get(1)), imageLoader);
            } else {
                holder.sideImagesLayout.setVisibility(View.GONE);
                holder.imageTwoView.setVisibility(View.GONE);
                holder.imageThreeView.setVisibility(View.GONE);
            }

            if (imagesCount > 2) {
                holder.sideImagesLayout.setVisibility(View.VISIBLE);
                holder.imageThreeView.setVisibility(View.VISIBLE);
                holder.imageThreeView.setImageUrl(ApiUrls.getImageUrl(images.get(2)), imageLoader);
            } else {
                holder.imageThreeView.setVisibility(View.GONE);
            }
        }

        /* Set item click listener */
        convertView.setOnClickListener(new SaleItemClickListener(this, (AdapterView) parent, convertView, position));
        // Listeners are replaced on every bind so a recycled row acts on its current item and
        // position.
        holder.emailButton.setOnClickListener(new SaleItemSellerClickListener(this, item));

        return convertView;
    }

    @Override
    protected void setLastUpdated(long time) {
        // Do nothing
    }

    @Override
    protected long getLastUpdatedTime() {
        return 0;
    }

    /**
     * Supplies a grid in place of the base list, inflated without a parent.
     */
    @Override
    protected AbsListView createListView() {
        /* Grid view for the sale items */
        return (AbsListView) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.grid_view_sale_items, null);
    }

    @Override
    protected void showNoItemsMessage() {
        messageView.showMessage("No Search Items Found", R.drawable.ic_shopping_basket_grey600_48dp,false);
    }

    @Override
    protected void refreshContentState() {
        // Skipped while a search is in flight, so the loading state holds until the callback
        // clears request, and skipped when no activity is attached.
        if (request == null && getActivity() != null ) {
            super.refreshContentState();    
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        setContentState(ContentState.CONTENT_LOADING);
        // The new request replaces request, so refreshContentState waits for its callback.
        loadItems(true);

    }

    @Override
    protected void initContent() {
        // Views are set up after the base initialization, then the state is refreshed, which is
        // skipped if the search is still pending.
        super.initContent();
        setupViews();
        refreshContentState();
    }

    @Override
    public void onClick(View v) {
        // Opens DetailActivity on the create-post screen with no id or object.
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("KEY_DETAIL_ACTIVITY_BUNDLE",
                FragmentArguments.create(null, null, FragmentType.CREATE_POST));

        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps request, items and loadedPositions across configuration
        // changes, and onCreate is not called again then.
        setRetainInstance(true);

        loadedPositions = new HashSet<Integer>();

        queryString = this.getArguments().getString("KEY_QUERY_STRING");

        // The search starts here, before any view exists; results are applied through
        // SaleItemsCallback.
        loadItems(false);
    }

    /**
     * The flag is passed straight to send: false on first load, true on
     * pull-to-refresh.
     */
    private void loadItems(boolean fromCache) {
        String url = ApiUrls.getSearchUrl(queryString);

        // Stored in request so refreshContentState waits for it and onDestroy can cancel it.
        request = new RequestFactory<SaleItemsResponse>().createJsonRequest(getActivity(), url, HttpMethod.GET,
                SaleItemsResponse.class, new SaleItemsCallback(this));
        request.send(null, fromCache);

    }

    private void setupViews() {

        // Pull-to-refresh is disabled on this screen, and the grid starts in the loading state.
        swipeRefreshLayout.setEnabled(false);

        setContentState(ContentState.CONTENT_LOADING);

        /* Show the ActionButton if it is not already shown */
        animateActionButtonIn();

        /* Hide the timestamp view */
        timestampView.setVisibility(View.GONE);

        /* Set item count background */
        headerView.setBackgroundColor(Color.WHITE);
        itemCountView.setTextColor(getResources().getColor(R.color.title_text_color));

        /* Set list item click listener */
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showItemDetail(parent, view, position, id);
    }
}

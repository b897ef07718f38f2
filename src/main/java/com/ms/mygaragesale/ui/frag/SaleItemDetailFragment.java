/*
 * Shows one sale item with its comments. The item's details sit in a list header, each message is
 * a list row, and a comment poster is the list footer. The item arrives in the arguments either as
 * an object or only as an id. onCreate always starts a network load, and refreshContentState
 * redraws the header, title and options menu from saleItem and items whenever saleItemRequest is
 * null. Menu actions either toggle the item's categories in the watch list or, after a confirm
 * dialog, send an approve, reject, sold or block request. Helper listener classes receive this
 * fragment and reach its package-private fields; WatchListRequestCallback, for one, updates
 * alertKeywords.
 */
package com.ms.mygaragesale.ui.frag;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.db.LocalDataStore;
import com.ms.mygaragesale.core.network.BaseRequest;
import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.NetworkManager;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.core.util.ApiUrls;
import com.ms.mygaragesale.core.util.DisplayUtils;
import com.ms.mygaragesale.core.util.NotificationHelper;
import com.ms.mygaragesale.core.util.StringUtils;
import com.ms.mygaragesale.core.util.TimeAgoUtils;
import com.ms.mygaragesale.model.AlertKeyword;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.Location;
import com.ms.mygaragesale.model.Message;
import com.ms.mygaragesale.model.SaleItem;
import com.ms.mygaragesale.model.User;
import com.ms.mygaragesale.model.request.AlertKeywordsRequest;
import com.ms.mygaragesale.model.request.MessageRequest;
import com.ms.mygaragesale.model.response.Conversation;
import com.ms.mygaragesale.model.response.SuccessResponse;
import com.ms.mygaragesale.ui.BackPressHandler;
import com.ms.mygaragesale.ui.DetailActivity;
import com.ms.mygaragesale.ui.FragmentArguments;
import com.ms.mygaragesale.ui.FragmentType;
import com.ms.mygaragesale.ui.view.MessagePosterView;
import com.ms.mygaragesale.ui.view.MessagePostListener;

import java.util.ArrayList;

public class SaleItemDetailFragment extends ListItemsFragment<Message> implements View.OnClickListener, BackPressHandler, MessagePostListener {
    /**
     * Id used for every load: it comes from the passed object when present, otherwise from the
     * KEY_SALE_ITEM_ID argument.
     */
    private String saleItemId;
    /**
     * Null while only an id is known; in that case getTitleText, refreshContentState and
     * onCreateOptionsMenu skip all item-specific work.
     */
    SaleItem saleItem;
    /**
     * Watched keywords loaded from the local store; onCreateOptionsMenu compares them with the
     * item's categories to choose between adding and removing.
     */
    ArrayList<AlertKeyword> alertKeywords;
    /**
     * True when the watch-list action adds the item's categories, false when it removes them. It
     * starts true in onCreate and is recomputed in onCreateOptionsMenu only when alertKeywords is
     * non-null.
     */
    private boolean shouldAddToWatchList;
    private ViewGroup saleItemImagesLayout;
    private ViewGroup imagesListLayout;
    ImageView creatorIconView;

    private TextView titleView;
    private TextView priceView;

    private TextView statusView;
    private TextView createdDateView;
    private TextView descriptionView;
    private TextView shippingInfoView;
    private TextView categoriesView;
    private TextView creatorNameView;
    private TextView commentsCountView;

    private ViewGroup sellerLayout;
    private TextView sellerEmailField;
    private ImageButton addCommentButton;

    MessagePosterView messagePoster;
    /**
     * One-shot flag from the arguments: it is consumed by the first refresh that has messages to
     * scroll to.
     */
    private boolean scrollToComments;

    /**
     * Set by loadSaleItem; while it is non-null, refreshContentState returns without redrawing
     * anything.
     */
    BaseRequest<SaleItem> saleItemRequest;
    private BaseRequest<Message> messageRequest;
    View commentSeparator;
    /**
     * When true, onBackPressed reports RESULT_OK to the calling activity before finishing.
     */
    boolean returnResult;

    private String getTitleText() {
        if (saleItem != null) {
            return saleItem.getTitle();
        }
        // Placeholder title used while only an id is known.
        return "Getting Sale Item...";
    }

    private void initViews() {
        saleItemImagesLayout = (ViewGroup) headerView.findViewById(R.id.layout_sale_items_images);
        imagesListLayout = (ViewGroup) headerView.findViewById(R.id.layout_images_list);
        creatorIconView = (ImageView) headerView.findViewById(R.id.image_view_creator_icon);
        titleView = (TextView) headerView.findViewById(R.id.text_view_post_title);
        priceView = (TextView) headerView.findViewById(R.id.text_view_post_price);
        statusView = (TextView) headerView.findViewById(R.id.text_view_post_status);
        createdDateView = (TextView) headerView.findViewById(R.id.text_view_post_created_date);
        descriptionView = (TextView) headerView.findViewById(R.id.text_view_post_description);
        shippingInfoView = (TextView) headerView.findViewById(R.id.text_view_shipping_info);
        categoriesView = (TextView) headerView.findViewById(R.id.text_view_post_categories);
        creatorNameView = (TextView) headerView.findViewById(R.id.text_view_creator_name);
        commentsCountView = (TextView) headerView.findViewById(R.id.text_view_post_comments);
        sellerLayout = (ViewGroup) headerView.findViewById(R.id.layout_seller);
        sellerEmailField = (TextView) headerView.findViewById(R.id.text_view_seller_email);


        addCommentButton = (ImageButton) headerView.findViewById(R.id.image_button_add_comment);
        commentSeparator = headerView.findViewById(R.id.view_sale_item_comment_separator);

        // The comment poster is added as a 70dp list footer, so it scrolls below the last message;
        // its posts arrive in this fragment's sendMessage.
        messagePoster = new MessagePosterView(getActivity());
        int height = DisplayUtils.dpToPx(70);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        messagePoster.setLayoutParams(layoutParams);
        messagePoster.setHint("Add Comment");
        messagePoster.setOnActionPostListener(this);
        ((ListView) listView).addFooterView(messagePoster);

        addCommentButton.setOnClickListener(this);
        creatorIconView.setOnClickListener(this);
        // Pull to refresh is enabled here, and the view starts in the loading state;
        // refreshContentState later switches it to data or to a status message.
        swipeRefreshLayout.setEnabled(true);
        animateActionButtonIn();
        setContentState(ContentState.CONTENT_LOADING);
    }

    @Override
    protected AbsListView createListView() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (ListView) inflater.inflate(R.layout.fragment_sale_item_detail, null);
    }

    /**
     * Maps a confirmed action to its success text; an action not listed returns an empty string.
     */
    final String getSuccessMessage(SaleItemAction itemAction) {
        String successMessage = "";
        switch (itemAction) {
            case ACTIVATE_SALE_ITEM:
                successMessage = "Sale Item Approved";
                break;
            case REJECT_SALE_ITEM:
                successMessage = "Sale Item Rejected";
                break;
            case SOLD_SALE_ITEM:
                successMessage = "Sale Item Marked as Sold";
                break;
            case BLOCK_USER_ACCOUNT:
                successMessage = "User Account Blocked";
                break;
        }
        return successMessage;
    }

    /**
     * Fetches a user image by id through Volley's ImageLoader, and ImageSetListener receives the
     * result for the given view.
     */
    final void loadImageInto(ImageView view, String imgId) {
        ImageLoader.ImageListener listener = new ImageSetListener(this, view);
        NetworkManager.getInstance(getActivity())
                .getImageLoader()
                .get(ApiUrls.getUserImageUrl(imgId), listener);
    }

    final void updateStatusView() {
        // The status badge appears only to the seller or on a sponsored item (sponsored == 1);
        // every other viewer has it hidden.
        if (saleItem.getSeller().getUserId().equals(CurrentUser.getCurrentUser().getUserId()) ||
                (saleItem.getSponsored() == 1)) {
            int color = 0;
            String statusText = null;
            int itemStatus = saleItem.getItemStatus();
            // Statuses 1 to 4 map to approved, rejected, pending and sold with matching colours.
            // Any other value leaves the text null and the colour 0.
            if (itemStatus == 1) {
                statusText = "Item Approved";
                color = getResources().getColor(R.color.green_material_color);
            } else if (itemStatus == 4) {
                statusText = "Item Rejected";
                color = getResources().getColor(R.color.red_material_color);
            } else if (itemStatus == 3) {
                statusText = "Item Approval Pending";
                color = getResources().getColor(R.color.yellow_material_color);
            } else if (itemStatus == 2) {
                statusText = "Item Sold Out";
                color = getResources().getColor(R.color.blue_material_color);
            }

            statusView.setVisibility(View.VISIBLE);
            statusView.setText(statusText);
            statusView.setTextColor(color);
        } else {
            statusView.setVisibility(View.GONE);
        }

    }

    private void addToWatchList() {

        // The item's categories are the keywords, so a null or empty list leaves nothing to send
        // and only shows a toast.
        if (saleItem.getCategories() == null || saleItem.getCategories().isEmpty()) {
            MGSApplication.showToast("Unable to add tag(s) in watch list.", Toast.LENGTH_LONG);
        } else {
            // The same keyword list goes to either endpoint; shouldAddToWatchList picks both the
            // add or remove URL and the progress text.
            String endPointUrl = shouldAddToWatchList ?
                    ApiUrls.getAddAlertKeywordsUrl() : ApiUrls.getRemoveAlertKeywordsUrl();

            ArrayList<AlertKeyword> alertKeywords = new ArrayList();
            for (String str : saleItem.getCategories()) {
                AlertKeyword alertKeyword = new AlertKeyword();
                alertKeyword.setKeywordName(str);
                // Each category becomes one keyword of type 1; for example, categories [Toys,
                // Books] give two keywords named Toys and Books.
                alertKeyword.setKeywordType(1);
                alertKeywords.add(alertKeyword);
            }

            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(shouldAddToWatchList ?
                    "adding tag(s) in watch list.." : "removing tag(s) from watch list..");

            // The callback gets the same keyword list and dialog, so on success it stores or
            // deletes exactly these keywords, and in either case it dismisses this dialog.
            BaseRequest<SuccessResponse> request = new RequestFactory<SuccessResponse>()
                    .createJsonRequest(getActivity(),
                            endPointUrl,
                            HttpMethod.POST,
                            SuccessResponse.class,
                            new WatchListRequestCallback(this, shouldAddToWatchList, progressDialog, alertKeywords));
            AlertKeywordsRequest alertKeywordsRequest = new AlertKeywordsRequest();
            alertKeywordsRequest.setAlertKeywords(alertKeywords);
            request.send(alertKeywordsRequest, false);
            // The dialog is shown once the request has been sent; WatchListRequestCallback
            // dismisses it on both success and error.
            progressDialog.show();
        }

    }

    /**
     * Text for an action's progress display; an action not listed returns an empty string.
     */
    final String getProgressMessage(SaleItemAction itemAction) {
        String currentMessage = "";
        switch (itemAction) {
            case ACTIVATE_SALE_ITEM:
                currentMessage = "Approving";
                break;
            case REJECT_SALE_ITEM:
                currentMessage = "Rejecting";
                break;
            case SOLD_SALE_ITEM:
                currentMessage = "Marking Sold";
                break;
            case BLOCK_USER_ACCOUNT:
                currentMessage = "Blocking User Account";
                break;
        }
        return currentMessage;
    }

    /**
     * The seller avatar goes to CreatorAvatarImageListener, which receives the fragment instead of
     * a target view.
     */
    private void loadSellerAvatar() {
        String imageId = saleItem.getSeller().getImageId();
        NetworkManager networkManager = NetworkManager.getInstance(getActivity());

        networkManager.getImageLoader().get(
                ApiUrls.getUserImageUrl(imageId),
                new CreatorAvatarImageListener(this));
    }

    /**
     * Row avatars go through NetworkManager.loadImage with the row's own view, and each call makes
     * a new SaleItemAvatarListener bound to that view.
     */
    private void loadSenderAvatar(Message post, ImageView view) {
        String imageId = post.getSender().getImageId();
        NetworkManager networkManager = NetworkManager.getInstance(getActivity());

        networkManager.loadImage(view,
                ApiUrls.getUserImageUrl(imageId),
                new SaleItemAvatarListener(this, view));
    }

    /**
     * Each moderation action goes through showConfirmDialog, with its endpoint URL built from the
     * current item at the moment the menu item is picked.
     */
    private void approveItem() {
        showConfirmDialog("Approve Item", "Do you want to approve this sale item?",
                "APPROVE",
                ApiUrls.getApproveItemUrl(saleItem.getItemId()),
                SaleItemAction.ACTIVATE_SALE_ITEM);
    }

    private void rejectItem() {
        showConfirmDialog("Reject Item", "Do you want to reject this sale item?",
                "REJECT",
                ApiUrls.getRejectItemUrl(saleItem.getItemId()),
                SaleItemAction.REJECT_SALE_ITEM);
    }

    private void markAsSold() {
        showConfirmDialog("Sold Item", "Do you want to marked this item as sold?",
                "SOLD",
                ApiUrls.getMarkSoldUrl(saleItem.getItemId()),
                SaleItemAction.SOLD_SALE_ITEM);
    }

    /**
     * Blocking targets the seller's user id, not the item id.
     */
    private void blockUser() {
        showConfirmDialog("Block User", "Do you want to block this user account?",
                "BLOCK",
                ApiUrls.getBlockUserUrl(saleItem.getSeller().getUserId()),
                SaleItemAction.BLOCK_USER_ACCOUNT);
    }

    /**
     * Nothing is sent until the positive button is pressed: ConfirmActionListener then receives
     * the URL and action, while CANCEL goes to DismissDialogListener.
     */
    private void showConfirmDialog(String title, String message,
                                   String positiveButtonText,
                                   final String urlToLoad,
                                   final SaleItemAction action) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonText, new ConfirmActionListener(this, urlToLoad, action));
        builder.setNegativeButton("CANCEL", new DismissDialogListener(this));
        builder.create().show();
    }

    private String getCategoriesText() {
        StringBuffer strBuf = new StringBuffer();
        if (saleItem.getCategories() != null) {
            // Example: categories [Toys, Books] build "Toys, Books, " (length 13). Deleting index
            // 11 up to 12 removes the last comma, and trim drops the space, giving "Toys, Books".
            for (String str : saleItem.getCategories()) {
                strBuf.append(str + ", ");
            }
        }
        // drop the trailing comma; fails harmlessly when there are no categories
        try {
            strBuf.delete(strBuf.length() - 2, strBuf.length() - 1);
        } catch (Exception e) {

        }
        return strBuf.toString().trim();
    }

    /**
     * Image views are kept across refreshes, and only the shortfall is created. Example: 3 images
     * and 1 existing child gives diff 2, so 2 are added. A negative diff removes the surplus.
     */
    private void populateImages() {
        if (saleItem.getImages() != null && !saleItem.getImages().isEmpty()) {
            int diff = saleItem.getImages().size() - imagesListLayout.getChildCount();
            for (int i = 0; i < diff; i++) {
                ImageView imageView = createImageView();
                imagesListLayout.addView(imageView);
            }
            if (diff < 0) {
                imagesListLayout.removeViews(saleItem.getImages().size(), -diff);
            }

            for (int i = 0; i < saleItem.getImages().size(); i++) {
                ImageView imageView = (ImageView) imagesListLayout.getChildAt(i);

                String url = saleItem.getImages().get(i);
                loadSaleImage(imageView, url);
                // Views are matched to images by position, so each listener gets index i of the
                // image it shows.
                imageView.setOnClickListener(new OpenFullScreenListener(this, i));
            }
        } else {
            // With a null or empty image list, the whole images section is hidden.
            saleItemImagesLayout.setVisibility(View.GONE);
        }
    }

    void loadSaleImage(ImageView view, String imageId) {
        // The launcher icon stands in until SaleImageLoadListener handles the image for this view
        // and id.
        view.setImageResource(R.mipmap.ic_launcher);
        NetworkManager networkManager = NetworkManager.getInstance(getActivity());

        networkManager.getImageLoader().get(
                ApiUrls.getSaleImageUrl(imageId),
                new SaleImageLoadListener(this, view, imageId));
    }

    /**
     * Builds an image with a fixed height and wrapping width. adjustViewBounds lets the width
     * follow the bitmap's aspect ratio, up to the screen width minus 20dp, and a right margin
     * spaces neighbouring images.
     */
    private ImageView createImageView() {
        int height = (int) getResources().getDimension(R.dimen.sale_items_image_height_detail_view);
        int margin = (int) getResources().getDimension(R.dimen.post_fragment_margin);

        ImageView imageView = new ImageView(getActivity());

        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                height);

        imageParams.setMargins(0,
                0,
                margin,
                0);
        imageView.setLayoutParams(imageParams);
        imageView.setAdjustViewBounds(true);
        imageView.setBackgroundResource(R.drawable.bg_card_image);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setMaxWidth(getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(20));
        return imageView;
    }

    @Override
    protected View getItemView(int position, Message post, View convertView, ViewGroup parent) {
        // Rows are recycled: convertView is inflated only when null, and every field, including
        // the avatar, is rewritten so nothing from the previous message stays.
        Message curPost = items.get(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_message_items, parent, false);
            convertView.setBackgroundResource(R.drawable.selector_transparent_grey);
        }

        TextView senderNameView = (TextView) convertView.findViewById(R.id.text_view_message_sender_name);
        TextView createdDateView = (TextView) convertView.findViewById(R.id.text_view_message_date);
        TextView messageView = (TextView) convertView.findViewById(R.id.text_view_message);
        ImageView senderIconView = (ImageView) convertView.findViewById(R.id.image_view_message_sender_icon);

        // Messages sent by the current user are labelled Me instead of the sender's name.
        if (curPost.getSender().getUserId().equals(CurrentUser.getCurrentUser().getUserId())) {
            senderNameView.setText("Me");
        } else {
            senderNameView.setText(curPost.getSender().getName());
        }
        createdDateView.setText(TimeAgoUtils.formatTimeAgo(curPost.getCreatedDate()));
        messageView.setText(curPost.getMessage());
        loadSenderAvatar(curPost, senderIconView);

        return convertView;
    }

    @Override
    protected long getLastUpdatedTime() {
        return 0;
    }

    @Override
    public void onRefresh() {
        // Pull to refresh reloads the item with fromCache false.
        super.onRefresh();
        loadSaleItem(false);
    }

    @Override
    public void sendMessage(String body) {
        // The comment is posted as a sale-item conversation from the current user, keyed by the
        // item id; MessageAddCallback handles the response.
        MessageRequest saleItemPost = new MessageRequest(body,
                null,
                null,
                Conversation.CONVERSATION_TYPE_IN_SALE_ITEM,
                CurrentUser.getCurrentUser().getUserId(),
                saleItem.getItemId());

        messageRequest = new RequestFactory<Message>()
                .createJsonRequest(getActivity(),
                        ApiUrls.getMessagesUrl(),
                        HttpMethod.POST, Message.class,
                        new MessageAddCallback(this));
        messageRequest.send(saleItemPost, false);
    }

    @Override
    protected void refreshContentState() {
        // Nothing is redrawn while a sale-item load is pending or the fragment is detached.
        if (saleItemRequest != null || getActivity() == null) {
            return;
        }
        // The menu is rebuilt on every redraw, so onCreateOptionsMenu sees the current item, its
        // status and the watch-list state.
        getActivity().invalidateOptionsMenu();

        super.refreshContentState();

        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getTitleText());
        // With no sale item (opened by id and not loaded), the load error shown above stays.
        if (saleItem == null) {
            listView.setVisibility(View.GONE);
            return;
        }
        // Other users see an item that isn't approved (status 1) only as a status message. The
        // list is hidden and pull to refresh is turned off.
        if (!saleItem.isSaledByMe() && saleItem.getItemStatus() != 1) {
            setContentState(ContentState.CONTENT_MESSAGE);
            messageView.showMessage(getItemStatusMessage(), R.drawable.ic_frown_cloud, false);
            listView.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(false);
        } else {
            setContentState(ContentState.CONTENT_DATA);
            // Shown again when an item that had only its status message gets approved here.
            listView.setVisibility(View.VISIBLE);
            populateImages();

            titleView.setText(saleItem.getTitle());
            if (saleItem.getSponsored() == 1) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sponsored_detail, 0, 0, 0);
                titleView.setCompoundDrawablePadding(DisplayUtils.dpToPx(4));
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                titleView.setCompoundDrawablePadding(0);
            }
            // The %d format requires getPrice to return an integer type; for example, 25 shows as
            // "$ 25".
            priceView.setText(String.format("$ %d", saleItem.getPrice()));
            createdDateView.setText(TimeAgoUtils.formatTimeAgo(saleItem.getCreatedDate()));

            // The item's own location name is used first, with the seller's location as the
            // fallback; if both are missing or blank, nothing is appended.
            if (saleItem.getLocation() != null && !StringUtils.isBlank(saleItem.getLocation().getName())) {
                createdDateView.append(" - " + saleItem.getLocation().getName());
            } else {
                Location location = saleItem.getSeller().getLocation();
                if (location != null && !StringUtils.isBlank(location.getName())) {
                    createdDateView.append(" - " + location.getName());
                }
            }


            descriptionView.setText(saleItem.getDescription());
            shippingInfoView.setText(saleItem.getShippingInfoText());
            String catText = getCategoriesText();
            categoriesView.setText(catText);
            if (StringUtils.isBlank(catText)) {
                categoriesView.setVisibility(View.GONE);
            } else {
                categoriesView.setVisibility(View.VISIBLE);
            }
            if (saleItem.isSaledByMe()) {
                creatorNameView.setText("Me");
            } else {
                creatorNameView.setText(saleItem.getSeller().getName());
            }
            // items may be null here, so the count falls back to 0.
            commentsCountView.setText("Comments(" + (items != null ? items.size() : 0) + ")");


            loadSellerAvatar();

            if (items != null && !items.isEmpty()) {
                // The jump-to-comment button shows only when there are comments to scroll past.
                addCommentButton.setVisibility(View.VISIBLE);
            } else {
                addCommentButton.setVisibility(View.GONE);
            }

            // On the user's own item, the seller email is hidden. Only on other users' items does
            // the seller row get a click listener, which opens a conversation with the seller.
            if (saleItem.isSaledByMe()) {
                sellerEmailField.setVisibility(View.GONE);
            } else {
                sellerEmailField.setVisibility(View.VISIBLE);
                sellerLayout.setOnClickListener(this);
            }

            updateStatusView();
            // The flag is cleared before scrolling so later refreshes don't scroll again; until
            // messages exist it stays set.
            if (scrollToComments && items != null && !items.isEmpty()) {
                scrollToComments = false;
                listView.smoothScrollToPosition(3);
            }
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry shows the loading state and reloads with fromCache true, unlike onRefresh.
        setContentState(ContentState.CONTENT_LOADING);
        loadSaleItem(true);
    }

    /**
     * Text for other users viewing an item that isn't approved. Statuses 2, 3 and 4 have messages;
     * any other value returns null.
     */
    private String getItemStatusMessage() {
        String message = null;
        switch (saleItem.getItemStatus()) {
            case 2:
                message = "This item has been sold.";
                break;
            case 3:
                message = "This item has not been approved.";
                break;
            case 4:
                message = "This item has been rejected.";
                break;
        }
        return message;
    }

    /**
     * Stores the new request in saleItemRequest, which makes refreshContentState skip redraws
     * while that field is non-null; SaleItemLoadCallback receives the result.
     */
    private void loadSaleItem(boolean fromCache) {
        String endPoint = ApiUrls.getSaleItemUrl(saleItemId);
        saleItemRequest = new RequestFactory<SaleItem>()
                .createJsonRequest(this.getActivity(), endPoint, HttpMethod.GET, SaleItem.class,
                        new SaleItemLoadCallback(this));
        saleItemRequest.send(null, fromCache);
    }

    @Override
    protected void initContent() {
        super.initContent();
        // initViews must run first: it looks up the header views and adds the footer that
        // refreshContentState then fills.
        initViews();
        refreshContentState();
    }

    @Override
    protected View createHeaderView() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.view_sale_item_detail_header, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        // Sets the title early: the item's title when an object was passed, otherwise the loading
        // text.
        actionBar.setTitle(getTitleText());
    }

    @Override
    public void onClick(View v) {
        if (v == addCommentButton) {
            listView.smoothScrollToPositionFromTop(items.size(), 0);
            messagePoster.focusInput();
        } else if (v == creatorIconView) {
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("KEY_DETAIL_ACTIVITY_BUNDLE",
                    FragmentArguments.create(saleItem.getSeller().getUserId(),
                            saleItem.getSeller(),
                            FragmentType.USER_ACCOUNT));
            startActivity(intent);
        } else if (v == sellerLayout) {
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("KEY_DETAIL_ACTIVITY_BUNDLE",
                    FragmentArguments.create(saleItem.getSeller().getUserId(),
                            saleItem.getSeller(),
                            FragmentType.MESSAGE_BETWEEN_USER));
            startActivity(intent);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the whole activity and returns true so the back press is consumed here.
        if (returnResult) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        getActivity().finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle is required; a null bundle would throw at the first lookup below.
        Bundle bundle = getArguments();

        saleItem = (SaleItem) bundle.getSerializable("KEY_SALE_ITEM_OBJECT");
        if (saleItem == null) {
            saleItemId = bundle.getString("KEY_SALE_ITEM_ID");
        } else {
            saleItemId = saleItem.getItemId();
        }

        // getInt returns 0 when the key is absent, so only a positive id cancels a notification.
        int notificationId = bundle.getInt("NOTIFICATION_ID");
        if (notificationId > 0) {
            NotificationHelper.cancelNotification(notificationId);
        }

        // Messages passed with the item are listed at once, before the network load returns.
        if (saleItem != null && saleItem.getMessages() != null) {
            items.addAll(saleItem.getMessages());
        }

        scrollToComments = bundle.getBoolean("KEY_SCROLL_TO_COMMENTS");

        // The network load starts even when a full object was passed in the arguments.
        loadSaleItem(false);
        shouldAddToWatchList = true;
        alertKeywords = LocalDataStore.getInstance().loadAlertKeywords();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // No actions are offered until the item is known; refreshContentState invalidates the menu
        // so it gets rebuilt once the item is there.
        if (saleItem != null) {
            inflater.inflate(R.menu.sale_item_detail, menu);
            menu.removeItem(R.id.action_edit_sale_item);
            // Users other than the seller lose the mark-sold action.
            if (!saleItem.getSeller().getUserId().equals(CurrentUser.getCurrentUser().getUserId())) {
                menu.removeItem(R.id.action_edit_sale_item);
                menu.removeItem(R.id.action_mark_sale_item_sold);
            }
            // Approve, reject and block stay only for admins and moderators.
            if (CurrentUser.getCurrentUser().getUserRole().intValue() != User.USER_ROLE_ADMIN &&
                    CurrentUser.getCurrentUser().getUserRole().intValue() != User.USER_ROLE_MODERATOR) {
                menu.removeItem(R.id.action_activate_sale_item);
                menu.removeItem(R.id.action_reject_sale_item);
                menu.removeItem(R.id.action_block_user_account);
            }

            // Status filters: sold (2) drops mark-sold and approve, approved (1) drops approve,
            // and rejected (4) drops reject and approve.
            if (saleItem.getItemStatus() == 2) {
                menu.removeItem(R.id.action_mark_sale_item_sold);
                menu.removeItem(R.id.action_activate_sale_item);
            }

            if (saleItem.getItemStatus() == 1) {
                menu.removeItem(R.id.action_activate_sale_item);
            }

            if (saleItem.getItemStatus() == 4) {
                menu.removeItem(R.id.action_reject_sale_item);
                menu.removeItem(R.id.action_activate_sale_item);
            }

            if (saleItem.getCategories() == null) {
                menu.removeItem(R.id.action_add_to_alerts);
            } else {
                if (alertKeywords != null) {
                    // counter ends as the number of categories not yet watched. For example,
                    // categories [Toys, Books] with Toys watched leave 1, so the action adds. An
                    // empty category list leaves 0, so the action removes.
                    int counter = saleItem.getCategories().size();
                    for (String str : saleItem.getCategories()) {
                        for (AlertKeyword alertKeyword : alertKeywords) {
                            if (str.equals(alertKeyword.getKeywordName())) {
                                counter = counter - 1;
                                break;
                            }
                        }
                    }
                    if (counter > 0) {
                        // Some categories are not watched yet: offer to add them
                        shouldAddToWatchList = true;
                    } else {
                        // All categories are watched: offer to remove them
                        shouldAddToWatchList = false;
                    }
                }

                // The icon shows the chosen action: visibility for add, visibility-off for remove.
                MenuItem watchListMenuItem = menu.findItem(R.id.action_add_to_alerts);
                if (shouldAddToWatchList) {
                    watchListMenuItem.setIcon(R.drawable.ic_visibility_white_24dp);
                } else {
                    watchListMenuItem.setIcon(R.drawable.ic_visibility_off_white_24dp);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A sale-item load that is still pending is cancelled when the fragment is destroyed.
        if (saleItemRequest != null) {
            saleItemRequest.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is returned whether or not one of the cases below handled the
        // item.
        boolean result = super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.action_add_to_alerts:
                addToWatchList();
                break;
            case R.id.action_mark_sale_item_sold:
                markAsSold();
                break;
            case R.id.action_activate_sale_item:
                approveItem();
                break;
            case R.id.action_reject_sale_item:
                rejectItem();
                break;
            case R.id.action_block_user_account:
                blockUser();
                break;
        }
        return result;
    }
}

/*
 * Shows a grid of sale items for one list type, loads them over the network, and opens the detail
 * or creation screen on tap. onCreate reads the type from the "saleItemType" argument. That type
 * picks the request URL through getTypeCode and decides whether only the current user's items are
 * fetched. While saleItemsRequest is non-null, refreshContentState does nothing. For the user's
 * own items, it rebuilds the shown items from allItems using the four statusFilter flags, which
 * the filter dialog edits. Screens started with request code 1001 trigger a reload when they
 * return RESULT_OK.
 */
package com.ms.mygaragesale.ui.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.etsy.android.grid.StaggeredGridView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.AppPrefs;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.network.BaseRequest;
import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.NetworkManager;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.core.util.ApiUrls;
import com.ms.mygaragesale.core.util.DisplayUtils;
import com.ms.mygaragesale.core.util.StringUtils;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.SaleItem;
import com.ms.mygaragesale.model.User;
import com.ms.mygaragesale.model.response.SaleItemsResponse;
import com.ms.mygaragesale.ui.DetailActivity;
import com.ms.mygaragesale.ui.FragmentArguments;
import com.ms.mygaragesale.ui.FragmentType;
import com.ms.mygaragesale.ui.MainActivity;
import com.ms.mygaragesale.ui.SearchActivity;
import com.ms.mygaragesale.ui.location.UpdateLocationActivity;

import java.util.ArrayList;
import java.util.HashSet;

public class SaleItemListFragment extends
		TimestampedListFragment<SaleItem> implements
		View.OnClickListener {
	static final android.net.Uri SALE_ITEM_URI = android.net.Uri
			.parse("android-app://com.ms.garagesaledeal/http/sale-listings.example/saleItem/");
	private static final Uri CATEGORY_URI = android.net.Uri
			.parse("android-app://com.ms.garagesaledeal/http/sale-listings.example/category/");

	protected BaseRequest<SaleItemsResponse> saleItemsRequest;
	/**
	 * Positions that have already played the slide-in animation; onCreate and onRetry seed
	 * position 0 so that position never animates.
	 */
	protected HashSet<Integer> animatedPositions;
	protected SaleListType listType;
	/**
	 * Full set of the user's items; refreshContentState copies the subset that matches
	 * statusFilter into items.
	 */
	ArrayList<SaleItem> allItems;
	/**
	 * Set by loadArguments for the MY_ list types. It switches the request URL to the user's own
	 * items and enables status filtering and the filter menu entry.
	 */
	boolean userItemsOnly;
	GoogleApiClient apiClient;
	/**
	 * Flags in dialog order: open (status 1), pending (3), rejected (4), sold (2); all start true
	 * so nothing is hidden.
	 */
	boolean statusFilter[] = new boolean[] { true, true, true, true };

	/**
	 * Stores only the list type's int value; loadArguments turns it back into a SaleListType.
	 */
	public static SaleItemListFragment newInstance(SaleListType listType) {
		SaleItemListFragment fragment = new SaleItemListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("saleItemType", listType.getValue());
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Refresh times are stored per list type, so each list tracks its own last update.
	 */
	void saveRefreshTime(long time) {
		new AppPrefs().setLastUpdatedTime(listType, time);
	}

	/**
	 * True only for the five MY_ types; every other type, including ALL_POSTS, loads the shared
	 * listing.
	 */
	private boolean isMyItemsType() {
		if (listType == SaleListType.MY_OPEN_SALE_ITEM
				|| listType == SaleListType.MY_PENDING_SALE_ITEM
				|| listType == SaleListType.MY_REJECTED_SALE_ITEM
				|| listType == SaleListType.MY_SOLD_SALE_ITEM
				|| listType == SaleListType.MY_SALE_ITEM) {
			return true;
		}
		return false;
	}

	/**
	 * Called from initContent before refreshContentState. Grid taps go to this fragment's
	 * onItemClick, and pull-to-refresh is turned on.
	 */
	private void setupViews() {
		setActionButtonIcon(R.drawable.ic_plus_white_20);
		animateActionButtonOut();
		listView.setOnItemClickListener(this);
		swipeRefreshLayout.setEnabled(true);
		updateTitle();
	}

	/**
	 * The checkbox order must match the statusFilter index order used in refreshContentState. OK
	 * reloads through ReloadOnClickListener, and CANCEL just closes the dialog.
	 */
	private void showFilterDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Filter Items");
		builder.setMultiChoiceItems(new CharSequence[] { "Open Items",
				"Pending Items", "Rejected Items", "Sold Items" }, statusFilter,
				new MultiChoiceClickListener(this));
		builder.setPositiveButton("OK", new ReloadOnClickListener(this));
		builder.setNegativeButton("CANCEL", null);
		builder.create().show();
	}

	/**
	 * Maps the list type to the status code sent to the server, matching the codes tested in
	 * refreshContentState. ALL_POSTS and MY_SALE_ITEM give 0, pending gives 3, rejected 4, sold 2,
	 * and any other type 1; for example, MY_SOLD_SALE_ITEM gives 2.
	 */
	private int getTypeCode() {
		int typeCode = 1;
		switch (listType) {
		case ALL_POSTS:
		case MY_SALE_ITEM:
			typeCode = 0;
			break;
		case MY_PENDING_SALE_ITEM:
		case ALL_PENDING_SALE_ITEM:
			typeCode = 3;
			break;
		case MY_REJECTED_SALE_ITEM:
		case ALL_REJECTED_SALE_ITEM:
			typeCode = 4;
			break;
		case MY_SOLD_SALE_ITEM:
		case ALL_SOLD_SALE_ITEM:
			typeCode = 2;
			break;
		default:
			break;
		}
		return typeCode;
	}

	@Override
	protected View getItemView(int position, SaleItem item,
			View convertView, ViewGroup parent) {
		SaleItemViewHolder holder = null;
		// Views are recycled, so the holder caches the view lookups on first inflate and is read
		// back from the tag afterwards.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.view_sale_items, parent,
					false);
			holder = new SaleItemViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.text_view_sale_item_title);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.text_view_sale_item_price);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.text_view_sale_item_modified_date);
			holder.separatorView = convertView.findViewById(R.id.view_separator);
			holder.imageOneView = (NetworkImageView) convertView
					.findViewById(R.id.image_view_sale_item_one);
			holder.imageTwoView = (NetworkImageView) convertView
					.findViewById(R.id.image_view_sale_item_two);
			holder.imageThreeView = (NetworkImageView) convertView
					.findViewById(R.id.image_view_sale_item_three);
			holder.imagesLayout = (ViewGroup) convertView
					.findViewById(R.id.layout_sale_items_images);
			holder.emailButton = (ImageButton) convertView
					.findViewById(R.id.image_button_email_seller);
			holder.sideImagesLayout = (ViewGroup) convertView
					.findViewById(R.id.layout_side_images);
			convertView.setTag(holder);
		} else {
			holder = (SaleItemViewHolder) convertView.getTag();
		}

		// add returns false for a position already in the set, so each position slides in only the
		// first time it is bound, not on every scroll back.
		if (animatedPositions.add(position)) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.slide_in_bottom);
			convertView.setAnimation(animation);
		}

		// Both branches set the drawable and padding because a recycled view may still carry the
		// sponsored icon from another item.
		if (item.getSponsored() == 1) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.ic_sponsored);
			drawable.setBounds(0, 0, DisplayUtils.dpToPx(18),
					DisplayUtils.dpToPx(18));
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(drawable,
					null, null, null);
			holder.titleView.setCompoundDrawablePadding(DisplayUtils
					.dpToPx(4));
		} else {
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					0);
			holder.titleView.setCompoundDrawablePadding(0);
		}

		holder.titleView.setText(item.getTitle());
		holder.priceView.setText(String.format("$ %d", item.getPrice()));
		// dateView shows the comma-joined categories here and is hidden when there are none.
		String categories = formatCategories(item);
		if (StringUtils.isBlank(categories)) {
			holder.dateView.setVisibility(View.GONE);
		} else {
			holder.dateView.setVisibility(View.VISIBLE);
			holder.dateView.setText(categories);
		}

		ImageLoader imageLoader = NetworkManager
				.getInstance(getActivity()).getImageLoader();

		ArrayList<String> imageIds = item.getImages();

		// Up to three images are shown: the first always, the second and the side column when
		// there are two or more, and the third when there are three or more. Each branch sets
		// visibility explicitly because recycled views keep the previous item's state; with two
		// images, the side column shows and the third view is hidden.
		if (imageIds != null && imageIds.isEmpty() == false) {
			holder.imagesLayout.setVisibility(View.VISIBLE);
			holder.separatorView.setVisibility(View.VISIBLE);
			int size = imageIds.size();
			holder.imageOneView.setVisibility(View.VISIBLE);
			String imageUrl = ApiUrls.getImageUrl(imageIds.get(0));
			holder.imageOneView.setImageUrl(imageUrl, imageLoader);

			if (size > 1) {
				holder.sideImagesLayout.setVisibility(View.VISIBLE);
				holder.imageTwoView.setVisibility(View.VISIBLE);
				holder.imageTwoView.setImageUrl(
						ApiUrls.getImageUrl(imageIds.get(1)), imageLoader);
			} else {
				holder.sideImagesLayout.setVisibility(View.GONE);
				holder.imageTwoView.setVisibility(View.GONE);
				holder.imageThreeView.setVisibility(View.GONE);
			}

			if (size > 2) {
				holder.sideImagesLayout.setVisibility(View.VISIBLE);
				holder.imageThreeView.setVisibility(View.VISIBLE);
				holder.imageThreeView.setImageUrl(ApiUrls
						.getImageUrl(imageIds.get(2)), imageLoader);
			} else {
				holder.imageThreeView.setVisibility(View.GONE);
			}
		} else {
			holder.imagesLayout.setVisibility(View.GONE);
			holder.separatorView.setVisibility(View.GONE);
		}

		// Listeners are rebuilt on each bind so they carry this row's position and item, not those
		// from the view's earlier use.
		convertView.setOnClickListener(new SaleItemListClickListener(this,
				(AdapterView<?>) parent, convertView, position));
		holder.emailButton
				.setOnClickListener(new SaleItemListSellerClickListener(this, item));

		return convertView;
	}

	/**
	 * Joins categories with ", ", removes the last comma, then trims the trailing space. ["Tools",
	 * "Toys"] builds "Tools, Toys, " (13 chars), delete(11, 12) drops the comma, and trim gives
	 * "Tools, Toys". With no categories the delete range is negative, the exception is swallowed,
	 * and the result is the empty string.
	 */
	protected String formatCategories(SaleItem item) {
		StringBuffer buffer = new StringBuffer();
		if (item.getCategories() != null) {
			for (String category : item.getCategories()) {
				buffer.append(category + ", ");
			}
		}

		try {
			buffer.delete(buffer.length() - 2, buffer.length() - 1);
		} catch (Exception e) {
		}

		return buffer.toString().trim();
	}

	@Override
	public void onRetry() {
		super.onRetry();
		// Resets the animation history so rows slide in again, then reloads without cache.
		animatedPositions.clear();
		animatedPositions.add(0);
		loadItems(false);
	}

	/**
	 * The grid position is one ahead of items, so position 1 opens items.get(0). Request code 1001
	 * makes onActivityResult reload when the detail screen returns RESULT_OK.
	 */
	protected void openSaleItem(AdapterView<?> parent, View view, int position,
			long id) {
		SaleItem saleItem = items.get(position - 1);
		Intent intent = new Intent(getActivity(), DetailActivity.class);
		intent.putExtra(
				"KEY_DETAIL_ACTIVITY_BUNDLE",
				FragmentArguments.create(saleItem.getItemId(), saleItem,
						FragmentType.SALE_ITEM_DETAIL));
		startActivityForResult(intent, 1001);
	}

	/**
	 * The cache flag goes straight to send: onCreate and onRefresh pass true, while retry and
	 * returns from child screens pass false.
	 */
	protected void loadItems(boolean cache) {
		String url;
		if (userItemsOnly) {
			url = ApiUrls.getUserItemsUrl(CurrentUser.getCurrentUser()
					.getUserId(), getTypeCode());
		} else {
			// Only SPONSORED_SALE_ITEM asks for sponsored items; every other shared list sends 0,
			// and the location comes from the current user.
			int sponsored = (listType == SaleListType.SPONSORED_SALE_ITEM) ? 1
					: 0;
			url = ApiUrls.getSaleItemsUrl(getTypeCode(), CurrentUser
					.getCurrentUser().getLatitude(), CurrentUser
					.getCurrentUser().getLongitude(), sponsored);
		}

		// The field stays set after send, and refreshContentState skips its work while it is
		// non-null.
		saleItemsRequest = new RequestFactory<SaleItemsResponse>()
				.createJsonRequest(getActivity(), url, HttpMethod.GET,
						SaleItemsResponse.class, new SaleItemListCallback(this));

		saleItemsRequest.send(null, cache);
	}

	/**
	 * With no arguments or no saleItemType key, listType keeps the ALL_POSTS default from onCreate
	 * and userItemsOnly stays false.
	 */
	protected void loadArguments() {
		Bundle args = getArguments();

		if (args != null) {
			if (args.containsKey("saleItemType")) {
				listType = SaleListType.fromValue(args.getInt("saleItemType"));
				userItemsOnly = isMyItemsType();
			}
		}
	}

	@Override
	protected long getLastUpdatedTime() {
		return new AppPrefs().getLastUpdatedTime(listType);
	}

	@Override
	protected AbsListView createListView() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return (StaggeredGridView) inflater.inflate(R.layout.grid_view_sale_items,
				null);
	}

	@Override
	protected void showNoItemsMessage() {
		messageView.showMessage("No Items Found",
				R.drawable.ic_shopping_basket_grey600_48dp, false);
	}

	@Override
	protected void refreshContentState() {
		// Skips the refresh while a load is in flight or the fragment is detached.
		if (saleItemsRequest != null || getActivity() == null) {
			return;
		}

		// Each item is added at most once, since its status matches only one of the four codes,
		// and items with other statuses are never shown. Shared lists leave items untouched here.
		if (userItemsOnly) {
			items.clear();
			for (SaleItem item : allItems) {
				if (statusFilter[0] && item.getItemStatus() == 1) {
					items.add(item);
				}

				if (statusFilter[1] && item.getItemStatus() == 3) {
					items.add(item);
				}

				if (statusFilter[2] && item.getItemStatus() == 4) {
					items.add(item);
				}

				if (statusFilter[3] && item.getItemStatus() == 2) {
					items.add(item);
				}
			}
		}

		super.refreshContentState();
	}

	/**
	 * Shows the loading state before requesting with cache allowed.
	 */
	@Override
	public void onRefresh() {
		super.onRefresh();
		setContentState(ContentState.CONTENT_LOADING);
		loadItems(true);
	}

	protected void updateTitle() {
		((ActionBarActivity) getActivity()).setTitle(listType
				.getTitle(getActivity()));
	}

	@Override
	protected void initContent() {
		super.initContent();
		setupViews();
		refreshContentState();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for 1001 reload, and the reload skips the cache so changes made in the
		// child screen show up.
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			loadItems(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == floatingActionButton) {
			// Pending accounts cannot post. Users without a valid location are sent to update it
			// instead of reaching the creation form.
			if (CurrentUser.getCurrentUser().getAccountStatus() == User.ACCOUNT_STATUS_PENDING) {
				MGSApplication
						.showToast(
								"Unable to sale new item since User account is not activated.",
								Toast.LENGTH_LONG);
			} else {
				if (CurrentUser.getCurrentUser().getLocation()
						.isLocationValid()) {
					Intent intent = new Intent(getActivity(),
							DetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("KEY_FRAGMENT_CLASS_NAME",
							CreateSaleItemFormFragment.class);
					// Opens the creation form for a regular, not sponsored, item under request
					// code 1001, so the list reloads after a successful post.
					bundle.putBoolean("KEY_CREATE_SPONSORED_ITEM", false);
					intent.putExtra("KEY_DETAIL_ACTIVITY_BUNDLE", bundle);
					startActivityForResult(intent, 1001);
				} else {
					startActivity(new Intent(getActivity(),
							UpdateLocationActivity.class));
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps allItems, the filters and the pending request across
		// configuration changes, so the load in onCreate runs once per instance.
		setRetainInstance(true);
		animatedPositions = new HashSet<Integer>();
		animatedPositions.add(0);
		allItems = new ArrayList<SaleItem>();
		// This default stays in place when loadArguments finds no type.
		listType = SaleListType.ALL_POSTS;

		loadArguments();

		// Connected here and disconnected in onDestroy.
		apiClient = new GoogleApiClient.Builder(getActivity())
				.addApi(com.google.android.gms.appindexing.AppIndex.API).build();
		apiClient.connect();

		loadItems(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		NavigationDrawerFragment navigationFragment = null;

		if (getActivity() instanceof MainActivity) {
			navigationFragment = (((MainActivity) getActivity())
					.getNavigationDrawerFragment());
		}

		// The menu is skipped while the navigation drawer is open, but outside MainActivity it is
		// always added. The filter entry stays only for the user's own lists.
		if (navigationFragment == null || !navigationFragment.isDrawerOpen()) {
			inflater.inflate(R.menu.my_sale_items, menu);
			if (userItemsOnly == false) {
				menu.removeItem(R.id.action_filter);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also cancels any outstanding load.
		apiClient.disconnect();
		if (saleItemsRequest != null) {
			saleItemsRequest.cancel();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		openSaleItem(parent, view, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Keeps the parent's result for menu items this class does not handle.
		boolean actionHandled = super.onOptionsItemSelected(item);

		if (item.getItemId() == R.id.action_search) {
			actionHandled = true;
			startActivity(new Intent(getActivity(), SearchActivity.class));
			// Zero animations make the search screen appear without a transition.
			getActivity().overridePendingTransition(0, 0);
		} else if (item.getItemId() == R.id.action_filter) {
			actionHandled = true;
			showFilterDialog();
		}

		return actionHandled;
	}
}

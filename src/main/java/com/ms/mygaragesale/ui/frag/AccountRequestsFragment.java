/*
 * Lists users with a pending account change and opens one in DetailActivity when tapped. onCreate
 * issues a GET for pending requests that may be answered from cache. Pull-to-refresh and a
 * RESULT_OK return from the detail screen send it again without the cache, and retry allows the
 * cache again. The request field serves as the in-flight marker: refreshContentState does nothing
 * while it is set, and onDestroy cancels it.
 */
package com.ms.mygaragesale.ui.frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.AppPrefs;
import com.ms.mygaragesale.core.network.BaseRequest;
import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.NetworkManager;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.core.util.ApiUrls;
import com.ms.mygaragesale.model.User;
import com.ms.mygaragesale.model.response.UsersResponse;
import com.ms.mygaragesale.ui.DetailActivity;
import com.ms.mygaragesale.ui.FragmentArguments;
import com.ms.mygaragesale.ui.FragmentType;

public class AccountRequestsFragment extends TimestampedListFragment<User>
		implements View.OnClickListener {

	/**
	 * Replaced on every load. While it is non-null, refreshContentState leaves the list state
	 * alone.
	 */
	BaseRequest<UsersResponse> request;

	public AccountRequestsFragment() {
	}

	/**
	 * The URL comes from the user's image id. AccountRequestAvatarListener gets the fragment and
	 * this row's view, so the result is painted into that row.
	 */
	private void loadUserIcon(User user, final ImageView iconView) {
		NetworkManager nm = NetworkManager.getInstance(getActivity());
		nm.loadImage(iconView, ApiUrls.getImageUrl(user.getImageId()),
				new AccountRequestAvatarListener(AccountRequestsFragment.this, iconView));
	}

	/**
	 * allowCache goes straight to send. It is true on first load and retry, and false on refresh
	 * and after a successful return from a detail screen.
	 */
	private void loadRequests(boolean allowCache) {
		String url = ApiUrls.getPendingAccountRequestsUrl();
		RequestFactory rf = new RequestFactory();
		request = rf.createJsonRequest(getActivity(),
				url, HttpMethod.GET, UsersResponse.class,
				new UsersLoadCallback(this));
		request.send(null, allowCache);
	}

	public static AccountRequestsFragment newInstance() {
		return new AccountRequestsFragment();
	}

	/**
	 * Maps the three pending status constants to a sentence. Any other status returns null, which
	 * a TextView shows as empty text.
	 */
	private String getStatusMessage(int accountStatus) {
		String message = null;

		if (accountStatus == User.ACCOUNT_STATUS_PENDING) {
			message = "Requesting to activate account";
		} else if (accountStatus == User.ACCOUNT_STATUS_UPGRADE_PENDING) {
			message = "Requesting to upgrade account";
		} else if (accountStatus == User.ACCOUNT_STATUS_DOWNGRADE_PENDING) {
			message = "Requesting to downgrade account";
		}

		return message;
	}

	/**
	 * Writes the same preference that getLastUpdatedTime reads back.
	 */
	void saveRefreshTime(long timeStamp) {
		new AppPrefs().setRequestListLastUpdatedTime(timeStamp);
	}

	@Override
	protected View getItemView(int position, User user, View convertView, ViewGroup parent) {
		View v = convertView;

		// Only new rows are inflated. The fields below are rebound on every call because a
		// recycled convertView still holds another user's data.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.view_pending_account_requests, parent, false);
		}

		TextView textViewUserName = (TextView) v.findViewById(R.id.text_view_user_name);
		TextView textViewPendingText = (TextView) v.findViewById(R.id.text_view_pending_request_text);
		ImageView imageViewUserIcon = (ImageView) v.findViewById(R.id.image_view_user_icon);

		textViewUserName.setText(user.getName());
		textViewPendingText.setText(getStatusMessage(user.getAccountStatus()));

		loadUserIcon(user, imageViewUserIcon);

		return v;
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		loadRequests(false);
	}

	@Override
	protected long getLastUpdatedTime() {
		return new AppPrefs().getRequestListLastUpdatedTime();
	}

	@Override
	protected AbsListView createListView() {
		LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return (AbsListView) vi.inflate(R.layout.list_view_messages, null);
	}

	@Override
	protected void showNoItemsMessage() {
		messageView.showMessage("No Pending Requests", R.drawable.ic_assignment_returned_grey600_48dp, false);
	}

	@Override
	protected void refreshContentState() {
		// A null activity means the fragment is detached, so there are no resources or views to
		// update.
		if (request != null || getActivity() == null) {
			return;
		}

		super.refreshContentState();
	}

	@Override
	public void onRetry() {
		super.onRetry();
		loadRequests(true);
	}

	@Override
	protected void updateItemCount() {
		if (itemCountView == null) {
			return;
		}

		// items.size() both picks the plural form and fills the number. For example, 1 selects the
		// singular text and 3 the plural text showing 3.
		itemCountView.setText(getResources().getQuantityString(R.plurals.pending_request_count_plural,
				items.size(), items.size()));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 3001 is the code used in onItemClick, so only a successful return from a user's detail
		// screen triggers a reload.
		if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
			loadRequests(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained fragment keeps items and request across configuration changes, and onCreate
		// is not called again then, so this first load is not repeated.
		setRetainInstance(true);
		loadRequests(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (request != null) {
			request.cancel();
			request = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		// The list position is one past the item index, so position 1 opens items[0].
		User user = items.get(position - 1);
		Intent userIntent = new Intent(getActivity(), DetailActivity.class);
		Bundle args = FragmentArguments.create(user.getUserId(), user, FragmentType.USER_ACCOUNT);
		userIntent.putExtra("KEY_DETAIL_ACTIVITY_BUNDLE", args);
		startActivityForResult(userIntent, 3001);
	}
}

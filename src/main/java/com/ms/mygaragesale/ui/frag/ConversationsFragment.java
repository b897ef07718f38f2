/*
 * Shows the current user's conversations and opens one when tapped. onCreate starts a GET that may
 * be served from cache. ConversationsCallback clears the request field, replaces items with the
 * response and calls refreshContentState, which does nothing while a request is outstanding. A
 * cached response keeps the refresh spinner running, and only a non-cached one stores the refresh
 * time that getLastUpdatedTime reads. Refresh and a RESULT_OK return from DetailActivity reload
 * without the cache, while retry shows the loading state and allows it.
 */
package com.ms.mygaragesale.ui.frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.AppPrefs;
import com.ms.mygaragesale.core.network.BaseRequest;
import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.NetworkManager;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.core.util.ApiUrls;
import com.ms.mygaragesale.core.util.DisplayUtils;
import com.ms.mygaragesale.core.util.ImageUtils;
import com.ms.mygaragesale.core.util.TimeAgoUtils;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.response.Conversation;
import com.ms.mygaragesale.model.response.ConversationsResponse;
import com.ms.mygaragesale.ui.DetailActivity;
import com.ms.mygaragesale.ui.FragmentArguments;
import com.ms.mygaragesale.ui.FragmentType;

public class ConversationsFragment extends TimestampedListFragment<Conversation>
		implements View.OnClickListener {

	/**
	 * Non-null while a load is in flight. ConversationsCallback sets it to null before calling
	 * refreshContentState, and onDestroy cancels it.
	 */
	BaseRequest<ConversationsResponse> request;

	public ConversationsFragment() {
	}

	/**
	 * defaultResId is a drawable resource id. It is drawn when imageKey is null, and by the callback when
	 * the download fails. Every path crops the image to a 50dp circle.
	 */
	private void loadAvatar(String imageKey, final ImageView iconView, final int defaultResId) {
		NetworkManager nm = NetworkManager.getInstance(getActivity());
		ImageLoader imageLoader = nm.getImageLoader();

		// Only a known image key goes through Volley's ImageLoader, and ConversationImageCallback
		// then draws either the result or the default.
		if (imageKey != null) {
			imageLoader.get(ApiUrls.getImageUrl(imageKey),
					new ConversationImageCallback(ConversationsFragment.this, defaultResId, iconView));
		} else {
			Bitmap defaultImage = BitmapFactory.decodeResource(getResources(),
					defaultResId);
			iconView.setImageBitmap(ImageUtils.createCircleBitmap(DisplayUtils.dpToPx(50),
					DisplayUtils.dpToPx(50), defaultImage));
		}
	}

	/**
	 * allowCache goes straight to send. It is true on first load and retry, and false on refresh
	 * and after returning with RESULT_OK from a detail screen.
	 */
	private void loadConversations(boolean allowCache) {
		String conversationsUrl = ApiUrls.getConversationsUrl();
		RequestFactory rf = new RequestFactory();
		request = rf.createJsonRequest(getActivity(),
				conversationsUrl, HttpMethod.GET,
				ConversationsResponse.class,
				new ConversationsCallback(this));
		request.send(null, allowCache);
	}

	public static ConversationsFragment newInstance() {
		return new ConversationsFragment();
	}

	final void saveRefreshTime(long timeStamp) {
		new AppPrefs().setConversationsLastUpdatedTime(timeStamp);
	}

	@Override
	protected View getItemView(int position, Conversation conversation, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.view_conversations, parent, false);
		}

		TextView textViewConversationName = (TextView) v.findViewById(R.id.text_view_conversation_name);
		TextView textViewMessageText = (TextView) v.findViewById(R.id.text_view_last_message_text);
		TextView textViewMessageCreatedDate = (TextView) v.findViewById(R.id.text_view_last_message_created_text);
		ImageView imageViewConversatonIcon = (ImageView) v.findViewById(R.id.image_view_conversation_icon);
		// The blue avatar is the fallback for conversations between users; sale-item conversations
		// switch to their own icon below.
		int defaultResId = R.drawable.avatar_blue_120;

		String conversationHeader = null;
		String avatarKey = null;
		String msgText = "";

		// For conversations between two users, the header and avatar come from whichever end is
		// not the current user, so each side sees the other. For example, if endOne is the current
		// user, endAnother's name and image are shown.
		if (conversation.getConvType() == Conversation.CONVERSATION_TYPE_BETWEEN_USERS) {
			String currentUserId = CurrentUser.getCurrentUser().getUserId();

			// show the other participant of the conversation
			if (conversation.getEndOne().getId().equals(currentUserId)) {
				conversationHeader = conversation.getEndAnother().getName();
				avatarKey = conversation.getEndAnother().getImageId();
			} else {
				conversationHeader = conversation.getEndOne().getName();
				avatarKey = conversation.getEndOne().getImageId();
			}
		} else {
			// Sale-item rows leave avatarKey null, so loadAvatar draws this drawable locally
			// without a network call.
			defaultResId = R.drawable.ic_conv_sale_item;
			conversationHeader = "Sale Item: " + conversation.getEndAnother().getName();
		}

		// Messages sent by the current user get a "me: " prefix, as in "me: still available?";
		// other messages are shown unchanged.
		if (conversation.getLastMessage().getSenderId().equals(
				CurrentUser.getCurrentUser().getUserId())) {
			msgText = "me: " + conversation.getLastMessage().getMessage();
		} else {
			msgText = conversation.getLastMessage().getMessage();
		}

		textViewConversationName.setText(conversationHeader);
		textViewMessageText.setText(msgText);
		textViewMessageCreatedDate.setText(TimeAgoUtils.formatTimeAgo(conversation.getLastMessage().getCreatedDate()));

		loadAvatar(avatarKey, imageViewConversatonIcon, defaultResId);
		return v;
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		loadConversations(false);
	}

	@Override
	protected long getLastUpdatedTime() {
		return new AppPrefs().getConversationsLastUpdatedTime();
	}

	@Override
	protected AbsListView createListView() {
		LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return (AbsListView) vi.inflate(R.layout.list_view_messages, null);
	}

	@Override
	protected void showNoItemsMessage() {
		messageView.showMessage("No Messages Found", R.drawable.ic_message_grey600_48dp, false);
	}

	@Override
	protected void refreshContentState() {
		if (request != null || getActivity() == null) {
			return;
		}
		super.refreshContentState();
	}

	@Override
	public void onRetry() {
		super.onRetry();
		// The loading state is shown right away, before the response arrives.
		setContentState(ContentState.CONTENT_LOADING);
		loadConversations(true);
	}

	@Override
	protected void updateItemCount() {
		if (itemCountView == null) {
			return;
		}

		itemCountView.setText(getResources().getQuantityString(
				R.plurals.conversations_count_plural, items.size(), items.size()));
	}

	@Override
	protected void initContent() {
		super.initContent();
		// Swipe-to-refresh is enabled after the base setup. Calling refreshContentState lets items
		// received before the view was built be displayed.
		swipeRefreshLayout.setEnabled(true);
		refreshContentState();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 3001 is the code onItemClick uses for both detail screens, so a successful return from
		// either one reloads without the cache.
		if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
			loadConversations(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps items and request across configuration changes, so this
		// first load runs only when the fragment is first created.
		setRetainInstance(true);
		loadConversations(true);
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
		// The list position is one past the item index. Conversations between users hand the
		// conversation object to the message screen. Other conversations pass the conversation id
		// with no object for SALE_ITEM_DETAIL and set KEY_SCROLL_TO_COMMENTS in the arguments.
		Conversation conversation = items.get(position - 1);

		if (conversation.getConvType() == Conversation.CONVERSATION_TYPE_BETWEEN_USERS) {
			Intent conversationIntent = new Intent(getActivity(), DetailActivity.class);
			Bundle args = FragmentArguments.create(conversation.getConvId(), conversation,
					FragmentType.MESSAGE_IN_CONVERSATION);
			conversationIntent.putExtra("KEY_DETAIL_ACTIVITY_BUNDLE", args);
			startActivityForResult(conversationIntent, 3001);
		} else {
			Intent saleItemIntent = new Intent(getActivity(), DetailActivity.class);
			Bundle args = FragmentArguments.create(conversation.getConvId(), null,
					FragmentType.SALE_ITEM_DETAIL);
			args.putBoolean("KEY_SCROLL_TO_COMMENTS", true);
			saleItemIntent.putExtra("KEY_DETAIL_ACTIVITY_BUNDLE", args);
			startActivityForResult(saleItemIntent, 3001);
		}
	}
}

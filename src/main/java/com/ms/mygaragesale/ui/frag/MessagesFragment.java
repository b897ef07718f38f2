/*
 * Shows the messages exchanged with one user and lets the current user send a new one. onCreate
 * reads "KEY_USER_ID" and the User object, then starts the load; MessagesCallback fills items and
 * redraws, and SendMessageCallback inserts a sent message at the top. messagesRequest marks a load
 * in flight and blocks refreshContentState until the callback clears it. The instance is retained,
 * so results can arrive before or after initContent builds the views.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.network.BaseRequest;
import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.NetworkManager;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.core.util.ApiUrls;
import com.ms.mygaragesale.core.util.DisplayUtils;
import com.ms.mygaragesale.core.util.TimeAgoUtils;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.Message;
import com.ms.mygaragesale.model.User;
import com.ms.mygaragesale.model.request.MessageRequest;
import com.ms.mygaragesale.model.response.Conversation;
import com.ms.mygaragesale.model.response.MessagesResponse;
import com.ms.mygaragesale.ui.view.MessagePosterView;
import com.ms.mygaragesale.ui.view.MessagePostListener;

public class MessagesFragment extends ListItemsFragment<Message> implements View.OnClickListener, MessagePostListener {

    /**
     * Package-visible so MessagesCallback can clear it when the load ends.
     */
    BaseRequest<MessagesResponse> messagesRequest;
    private BaseRequest<Message> sendRequest;
    MessagePosterView posterView;

    /**
     * Id of the other user, used for the messages URL and as the send target.
     */
    private String userId;
    /**
     * Its name supplies the action bar title; it comes from the arguments and must be present,
     * since the title code reads it without a check.
     */
    private User user;

    private void loadSenderAvatar(Message message, final ImageView imageView) {
        ImageLoader imageLoader = NetworkManager.getInstance(getActivity()).getImageLoader();
        // Each bind requests the sender's thumbnail; AvatarLoadListener writes the circle-cropped
        // result into the given view.
        imageLoader.get(ApiUrls.getThumbnailUrl(message.getSender().getImageId()),
                new AvatarLoadListener(this, imageView));
    }

    /**
     * Passing true allows a cached answer; onRefresh passes false to force the network.
     */
    private void loadMessages(boolean mayLoadFromCache) {
        String messagesUrl = ApiUrls.getMessagesUrl(userId);
        messagesRequest = new RequestFactory<MessagesResponse>().
                createJsonRequest(getActivity(), messagesUrl, HttpMethod.GET, MessagesResponse.class, new MessagesCallback(this));
        messagesRequest.send(null, mayLoadFromCache);
    }

    @Override
    protected View getItemView(int index, Message object, View view, ViewGroup parent) {
        // Reads the message from items by index rather than using the object parameter.
        Message message = items.get(index);

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.view_message_items, parent, false);
        }
        TextView textViewSenderName = (TextView) view.findViewById(R.id.text_view_message_sender_name);
        TextView textViewMessageDate = (TextView) view.findViewById(R.id.text_view_message_date);
        TextView textViewMessage = (TextView) view.findViewById(R.id.text_view_message);
        ImageView imageMessageSenderIcon = (ImageView) view.findViewById(R.id.image_view_message_sender_icon);

        // Messages from the current user are labelled "Me".
        if (message.getSender().getUserId().equals(CurrentUser.getCurrentUser().getUserId()))
            textViewSenderName.setText("Me");
        else
            textViewSenderName.setText(message.getSender().getName());

        textViewMessageDate.setText(TimeAgoUtils.formatTimeAgo(message.getCreatedDate()));
        textViewMessage.setText(message.getMessage());
        loadSenderAvatar(message, imageMessageSenderIcon);
        return view;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh always reloads from the network.
        loadMessages(false);
    }

    @Override
    public void sendMessage(String message) {
        // Sent as a between-users message from the current user, with userId in the position where
        // ConversationFragment passes the conversation id.
        MessageRequest messageRequest = new MessageRequest(message, null,
                null, Conversation.CONVERSATION_TYPE_BETWEEN_USERS, CurrentUser.getCurrentUser().getUserId(), userId);
        sendRequest = new RequestFactory<Message>().
                createJsonRequest(getActivity(), ApiUrls.getSendMessageUrl(), HttpMethod.POST,
                        Message.class, new SendMessageCallback(this));
        // SendMessageCallback clears the poster and adds the returned message on success, or
        // re-shows the send button on error.
        sendRequest.send(messageRequest, false);
    }

    @Override
    protected long getLastUpdatedTime() {
        // Always 0 here.
        return 0;
    }

    @Override
    protected AbsListView createListView() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (AbsListView) layoutInflater.inflate(R.layout.list_view_messages, null);
    }

    @Override
    protected void showNoItemsMessage() {
        messageView.showMessage("No Messages Found", R.drawable.ic_message_grey600_48dp, false);
    }

    @Override
    protected void refreshContentState() {
        // Does nothing while a load is running or when detached, as the action bar needs an
        // attached activity.
        if (messagesRequest != null || getActivity() == null)
            return;
        super.refreshContentState();
        // loadError holds the last load error, and the title with the count is set only when the last
        // load succeeded.
        if (loadError == null) {
            ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(user.getName() + " (" + items.size() + ")");
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Shows loading and reloads, allowing a cached answer.
        setContentState(ContentState.CONTENT_LOADING);
        loadMessages(true);
    }

    @Override
    protected void initContent() {
        super.initContent();
        // The reply box is added in code, bottom-aligned in actionButtonLayout, with this fragment
        // as its post listener.
        posterView = new MessagePosterView(getActivity());
        posterView.setOnActionPostListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        posterView.setLayoutParams(layoutParams);
        actionButtonLayout.addView(posterView);
        RelativeLayout.LayoutParams layoutParamsViewSwitcher = (RelativeLayout.LayoutParams)
                viewSwitcher.getLayoutParams();
        // Keeps 50dp free at the bottom for the bottom-aligned poster view.
        layoutParamsViewSwitcher.setMargins(0, 0, 0, DisplayUtils.dpToPx(50));
        // Shows any result that arrived before the views were built.
        refreshContentState();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(user.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so requests and items survive activity recreation.
        setRetainInstance(true);
        Bundle b = getArguments();
        userId = b.getString("KEY_USER_ID");
        user = (User) b.getSerializable("KEY_USER_OBJECT");
        // The first load starts before any view exists and may use cached data.
        loadMessages(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the load and send requests that are still referenced so their callbacks do not
        // run after destruction.
        if (messagesRequest != null)
            messagesRequest.cancel();
        if (sendRequest != null)
            sendRequest.cancel();
    }
}

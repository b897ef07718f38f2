/*
 * Shows the messages of one conversation as a list with a reply box pinned at the bottom, and
 * posts new replies. onCreate reads the conversation id, type and optional Conversation object
 * from the arguments and starts the first load. MessagesListener, MessageAvatarImageListener and
 * MessageSendListener get this fragment back to deliver results. messagesRequest doubles as an
 * in-flight flag: refreshContentState does nothing while it is non-null. Because the instance is
 * retained, a load started in onCreate can finish before or after initContent builds the views.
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
import com.ms.mygaragesale.model.request.MessageRequest;
import com.ms.mygaragesale.model.response.Conversation;
import com.ms.mygaragesale.model.response.MessagesResponse;
import com.ms.mygaragesale.ui.view.MessagePosterView;
import com.ms.mygaragesale.ui.view.MessagePostListener;

public class ConversationFragment extends ListItemsFragment<Message> implements View.OnClickListener, MessagePostListener {

    /**
     * Package-visible so the load callback can clear it when the request ends, which re-enables
     * refreshContentState.
     */
    BaseRequest<MessagesResponse> messagesRequest;
    private BaseRequest<Message> sendRequest;
    MessagePosterView posterView;

    private String conversationId;

    private int convType;
    private Conversation conversation;

    /**
     * Each bind starts an image request for the sender's thumbnail; the listener writes into the
     * given ImageView when it answers.
     */
    private void loadSenderAvatar(Message message, final ImageView imageView) {
        ImageLoader imageLoader = NetworkManager.getInstance(getActivity()).getImageLoader();
        imageLoader.get(ApiUrls.getThumbnailUrl(message.getSender().getImageId()),
                new MessageAvatarImageListener(this, imageView));
    }

    /**
     * Replaces messagesRequest with the new request; passing true lets the request layer answer
     * from cache, false forces a network load as used by pull-to-refresh.
     */
    private void loadMessages(boolean mayLoadFromCache) {
        String messagesUrl = ApiUrls.getConversationMessagesUrl(conversationId);
        messagesRequest = new RequestFactory<MessagesResponse>().
                createJsonRequest(getActivity(), messagesUrl, HttpMethod.GET, MessagesResponse.class, new MessagesListener(this));
        messagesRequest.send(null, mayLoadFromCache);
    }

    /**
     * Picks the action bar title from the Conversation object when there is one, else from
     * convType alone.
     */
    private String buildTitle() {
        String title;
        if (conversation != null) {
            // For a conversation between users, the title is whichever end is not the current
            // user: if endOne is the current user, endAnother's name is shown, otherwise endOne's.
            if (conversation.getConvType() == Conversation.CONVERSATION_TYPE_BETWEEN_USERS) {
                if (conversation.getEndOne().getId().equals(CurrentUser.getCurrentUser().getUserId()))
                    title = conversation.getEndAnother().getName();
                else
                    title = conversation.getEndOne().getName();
            } else {
                title = conversation.getEndAnother().getName();
            }
        } else {
            // With no Conversation object, only the type decides, e.g. convType 0 gives
            // "Comments".
            title = (convType == Conversation.CONVERSATION_TYPE_BETWEEN_USERS) ? "Messages" : "Comments";
        }

        return title;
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

        // Messages sent by the current user are labelled "Me" instead of the sender's name.
        if (message.getSender().getUserId().equals(CurrentUser.getCurrentUser().getUserId()))
            textViewSenderName.setText("Me");
        else
            textViewSenderName.setText(message.getSender().getName());
        textViewMessageDate.setText(TimeAgoUtils.formatTimeAgo(message.getCreatedDate()));
        textViewMessage.setText(message.getMessage());
        // Runs on every bind, including rebinds of a recycled row.
        loadSenderAvatar(message, imageMessageSenderIcon);
        return view;
    }

    @Override
    public void onRefresh() {
        // A manual refresh always goes to the network (mayLoadFromCache false).
        super.onRefresh();
        loadMessages(false);
    }

    @Override
    public void sendMessage(String message) {
        // Maps convType to the message type: 1 stays 1, 2 stays 2, and any other value, such as 0,
        // becomes 1.
        int msgType = (convType == 1) ? 1 : (convType == 2) ? 2 : 1;

        MessageRequest messageRequest = new MessageRequest(message, null,
                null, msgType, CurrentUser.getCurrentUser().getUserId(), conversationId);
        sendRequest = new RequestFactory<Message>().
                createJsonRequest(getActivity(), ApiUrls.getSendMessageUrl(), HttpMethod.POST,
                        Message.class, new MessageSendListener(this));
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
        messageView.showMessage("No Comments Found", R.drawable.ic_message_grey600_48dp, false);
    }

    @Override
    protected void refreshContentState() {
        // Skipped while a load is in flight or when detached, because the action bar and views
        // need an attached activity.
        if (messagesRequest != null || getActivity() == null)
            return;
        super.refreshContentState();
        // The title gets the item count only after a successful load, e.g. "Comments (4)".
        if (loadError == null) {
            ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(buildTitle() + " (" + items.size() + ")");
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Shows the loading state and reloads, allowing a cached answer.
        setContentState(ContentState.CONTENT_LOADING);
        loadMessages(true);
    }

    @Override
    protected void initContent() {
        super.initContent();
        // Builds the reply box in code, pins it to the bottom of actionButtonLayout and registers
        // this fragment to receive sendMessage calls.
        posterView = new MessagePosterView(getActivity());
        posterView.setOnActionPostListener(this);
        posterView.setHint("Enter Reply");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        posterView.setLayoutParams(layoutParams);
        actionButtonLayout.addView(posterView);

        RelativeLayout.LayoutParams layoutParamsViewSwitcher = (RelativeLayout.LayoutParams)
                viewSwitcher.getLayoutParams();
        // Reserves 50dp below the list area for the bottom-aligned reply box.
        layoutParamsViewSwitcher.setMargins(0, 0, 0, DisplayUtils.dpToPx(50));
        // Applies any result that arrived before the views existed.
        refreshContentState();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(buildTitle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the running requests and loaded items survive activity recreation.
        setRetainInstance(true);
        Bundle b = getArguments();
        conversationId = b.getString("KEY_CONV_ID");
        // A missing CONV_TYPE defaults to 0. buildTitle treats that as "Comments", and sendMessage
        // sends it as type 1.
        convType = b.getInt("CONV_TYPE");
        conversation = (Conversation) b.getSerializable("KEY_CONV_OBJECT");
        // When a Conversation object is passed, its type overrides the CONV_TYPE argument.
        if (conversation != null)
            convType = conversation.getConvType();
        // Loading starts here, before any view exists, and may use cached data.
        loadMessages(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whichever requests are still referenced so no callback runs after destruction.
        if (messagesRequest != null)
            messagesRequest.cancel();
        if (sendRequest != null)
            sendRequest.cancel();
    }
}

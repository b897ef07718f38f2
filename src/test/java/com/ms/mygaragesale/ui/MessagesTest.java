/*
 * Tests messaging between a buyer, a seller and a third user who comments on the seller's only
 * item, on a stub server reset for each test. Messages are created either through the UI, by
 * typing and sending on a message screen, or through post. post signs the sender in and sends with
 * the app's own request, so the server stores the message as the app would. Every helper signs in
 * again, so the current user changes along the way, and each screen must be built after the
 * sign-in it depends on. Results are read from titles, which carry the message count, and from the
 * conversation list texts.
 */
package com.ms.mygaragesale.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.AppHarness;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.core.util.ApiUrls;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.Message;
import com.ms.mygaragesale.model.MenuItemChild;
import com.ms.mygaragesale.model.MenuItemGroup;
import com.ms.mygaragesale.model.request.MessageRequest;
import com.ms.mygaragesale.ui.frag.ConversationsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J16 write to a seller, J17 the inbox, J18 a reply. Ann buys, Bob sells, Cy comments on Bob's item.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Kept for its ids: userIdOf and itemIdOf supply the receivers that post needs.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHarness.reset();
        server.addUser("ann@example.com", "annpass", "Ann", 3, 1);
        server.addUser("bob@example.com", "bobpass", "Bob", 3, 1);
        server.addUser("cy@example.com", "cypass", "Cy", 3, 1);
        server.addItem("bob@example.com", "Old lamp", 15, 1, 0, Arrays.asList("home"), null);
    }

    @Test
    public void writesToTheSellerTwiceFromTheItemRowAndFindsTheThreadFromTheItemScreen() {
        signIn("ann");
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.idleUntil(() -> AppHarness.texts(main.findViewById(R.id.container)).contains("Old lamp"));
        // The row's email button opens a message screen to the seller. No thread exists yet, hence
        // No Messages Found.
        AppHarness.click(main, R.id.image_button_email_seller);
        Activity messages = AppHarness.nextScreen(main);
        AppHarness.idleUntil(() -> AppHarness.describe(messages).contains("No Messages Found"));
        // The title counts the messages in the conversation, so each send must raise it by one: 1,
        // then 2.
        send(messages, "Is it still for sale?", "Bob (1)");
        send(messages, "Can you ship it?", "Bob (2)");
        assertEquals("Message Sent.", ShadowToast.getTextOfLatestToast());
        // Send is disabled again after a successful send.
        assertFalse(messages.findViewById(R.id.button_send_message).isEnabled());
        // Newest first: the second message comes before the first, and each is labelled Me for the
        // signed-in sender.
        assertTrue(AppHarness.describe(messages).contains("Me\n  Can you ship it?\n  0 minutes ago\n  Me\n  Is it still for sale?"));

        // The item screen is opened by item id alone, with a null second argument.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("KEY_DETAIL_ACTIVITY_BUNDLE",
                FragmentArguments.create(server.itemIdOf("Old lamp"), null, FragmentType.SALE_ITEM_DETAIL));
        Activity item = AppHarness.launch(intent);
        AppHarness.idleUntil(() -> AppHarness.describe(item).contains("Message the seller"));
        // The seller row leads back to the existing thread, recognised by its count of two.
        AppHarness.click(item, R.id.layout_seller);
        Activity again = AppHarness.nextScreen(item);
        AppHarness.idleUntil(() -> "Bob (2)".equals(AppHarness.title(again)));
    }

    @Test
    public void inboxShowsEachConversationOnceWithItsLastMessageNewestFirstAndACommentOpensTheItem() {
        // Two direct messages to the seller and one comment on the item. The inbox must fold the
        // two messages into one conversation showing only the later text.
        post("ann", 1, server.userIdOf("bob@example.com"), "Is it still for sale?");
        post("ann", 1, server.userIdOf("bob@example.com"), "Can you ship it?");
        post("cy", 2, server.itemIdOf("Old lamp"), "Nice lamp");
        Activity main = inbox("bob", "2 Conversations");
        assertEquals("Messages", main.getTitle());
        // The comment is newer, so the item's conversation comes first, followed by the buyer's
        // with its latest message; the earlier message must not show.
        assertTrue(AppHarness.texts(main.findViewById(R.id.container)).contains(
                "Sale Item: Old lamp\n  Nice lamp\n  0 minutes ago\n  Ann\n  Can you ship it?"));
        assertFalse(AppHarness.texts(main.findViewById(R.id.container)).contains("Is it still"));

        // The seller's reply becomes the latest message in the buyer's conversation. After the
        // refresh it is shown with a me: prefix and sits above the item comment.
        post("bob", 1, server.userIdOf("ann@example.com"), "Yes");
        ((ConversationsFragment) main.getFragmentManager().findFragmentById(R.id.container)).onRefresh();
        AppHarness.idleUntil(() -> AppHarness.texts(main.findViewById(R.id.container)).contains("Ann\n  me: Yes\n  0 minutes ago\n  Sale Item: Old lamp"));

        ListView list = AppHarness.find(main.findViewById(R.id.container), ListView.class);
        // Child 2 is clicked because the item's conversation now sits below the buyer's. It opens
        // the item screen, whose comments include the third user's.
        list.performItemClick(list.getChildAt(2), 2, 0);
        Activity item = AppHarness.nextScreen(main);
        AppHarness.idleUntil(() -> AppHarness.describe(item).contains("Cy\n  Nice lamp"));
    }

    @Test
    public void sellerRepliesInTheConversationAndTheBuyerSeesTheReply() {
        post("ann", 1, server.userIdOf("bob@example.com"), "Is it still for sale?");
        Activity main = inbox("bob", "1 Conversation");
        ListView list = AppHarness.find(main.findViewById(R.id.container), ListView.class);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Activity conversation = AppHarness.nextScreen(main);
        AppHarness.idleUntil(() -> "Ann (1)".equals(AppHarness.title(conversation)));
        // Text of spaces alone keeps Send disabled.
        AppHarness.type(conversation, R.id.edit_text_message_text, "   ");
        assertFalse(conversation.findViewById(R.id.button_send_message).isEnabled());
        send(conversation, "Yes, it is", "Ann (2)");
        assertTrue(AppHarness.describe(conversation).contains("Me\n  Yes, it is\n  0 minutes ago\n  Ann\n  Is it still for sale?"));

        // The buyer's inbox signs the buyer in, so the reply is checked from the other side.
        Activity buyers = inbox("ann", "1 Conversation");
        assertTrue(AppHarness.texts(buyers.findViewById(R.id.container)).contains("Bob\n  Yes, it is"));
    }

    private static void signIn(String name) {
        // Each fixture user's password is the name followed by pass, as in setUp.
        assertNull(AppHarness.signIn(name + "@example.com", name + "pass"));
    }

    /**
     * Types and sends text on a screen with a message poster, then waits for the title's count.
     */
    private static void send(final Activity activity, String text, final String titleAfter) {
        AppHarness.type(activity, R.id.edit_text_message_text, text);
        AppHarness.click(activity, R.id.button_send_message);
        // Waiting on the title ties each step to the updated count rather than to a toast that an
        // earlier send already showed.
        AppHarness.idleUntil(() -> titleAfter.equals(AppHarness.title(activity)));
    }

    /**
     * Setup: what name's Send does on the server, through the app's own request (1 to a user, 2 a comment on an item).
     */
    private static void post(String name, int type, String receiverId, String text) {
        signIn(name);
        // A one-element array lets the anonymous handler set a flag the method can poll, since
        // captured locals must be effectively final.
        final boolean[] sent = new boolean[1];
        // The sender is read from CurrentUser, so signIn must come first. receiverId is a user id
        // when type is 1 and an item id when type is 2.
        new RequestFactory<Message>().createJsonRequest(RuntimeEnvironment.getApplication(), ApiUrls.getSendMessageUrl(),
                HttpMethod.POST, Message.class, new ErrorHandler<Message>() {
                    @Override
                    public void onSuccess(Message message, boolean cached) {
                        sent[0] = true;
                    }
                }).send(new MessageRequest(text, null, null, type, CurrentUser.getCurrentUser().getUserId(), receiverId), false);
        // Only onSuccess sets the flag, so the step ends once the server has accepted the message.
        AppHarness.idleUntil(() -> sent[0]);
    }

    /**
     * name's main screen with the drawer's Messages entry chosen, once the header shows count.
     */
    private static Activity inbox(String name, final String count) {
        // Signing in before the activity is built makes the screen load this user's conversations.
        signIn(name);
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainActivity) main).getNavigationDrawerFragment().selectChild(MenuItemGroup.MESSAGES, MenuItemChild.CONVERSATIONS);
        AppHarness.idleUntil(() -> AppHarness.texts(main.findViewById(R.id.container)).contains(count));
        return main;
    }
}

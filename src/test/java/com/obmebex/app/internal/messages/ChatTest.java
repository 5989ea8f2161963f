/*
 * Tests the conversation list and the chat screen, signed in as the seed user (id 1). The first
 * test holds background tasks to see conversation paging, the unread marker after a message event,
 * and a refresh. The second publishes 105 messages through PubNub, pages the chat history and then
 * sends a message, checking the echo and the local store. The third checks the contact-insert
 * intent. Tests that hold tasks switch back to the default executor before they use waitFor-driven
 * fetches.
 */
package com.obmebex.app.internal.messages;

import static com.obmebex.app.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.obmebex.app.ObmebexApplication_;
import com.obmebex.app.R;
import com.obmebex.app.TestBackend;
import com.obmebex.app.api.payloads.UserMessagePayload;
import com.obmebex.app.chatDispatcher.events.MessageReceivedEvent;
import com.obmebex.app.internal.HomeActivity_;
import com.obmebex.app.notification.NotificationHolder;
import com.obmebex.app.repositories.Repository;
import com.obmebex.app.services.GetChannelsIService;
import com.obmebex.app.values.Person;
import com.obmebex.app.values.wrappers.PersonWrapper;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;

import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The conversation list and the chat, signed in as Ana.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Running(true) logs the seed user in before each test.
     */
    @Rule
    public final TestBackend.Running backend = new TestBackend.Running(true);

    /**
     * Passes the person as the "wrapper" extra; returns the controller so the test can destroy the
     * activity at the end.
     */
    private static ActivityController<ChatActivity_> openChat(Person person) {
        Intent intent = ChatActivity_.intent(RuntimeEnvironment.getApplication()).wrapper(new PersonWrapper(person)).get();
        return Robolectric.buildActivity(ChatActivity_.class, intent).setup();
    }

    @Test
    public void conversationsUpdateAndATapOpensTheChat() {
        // Holding starts before setup, so the home screen's first conversation fetch waits for
        // runHeld.
        List<Runnable> held = TestBackend.holdBackground();
        HomeActivity_ home = Robolectric.setupActivity(HomeActivity_.class);
        final ListView list = home.findViewById(R.id.list);
        TestBackend.runHeld(held);
        // Before accepting the invitation, only the existing friend's conversation exists.
        assertEquals(1, list.getAdapter().getCount());

        // At the last row the list asks for the next page; a message's redraw before that fetch
        // runs asks for nothing more, so Carla, a friend since, comes in once.
        assertTrue(Repository.get().forPeople().acceptInvitation(3));
        // A stored MESSAGE notification for chat-1-2 plus a MessageReceivedEvent on the dispatcher
        // redraws the list with that row marked unread.
        NotificationHolder.saveNotification(NotificationHolder.NOTIFICATION_TYPE.MESSAGE, "chat-1-2");
        ObmebexApplication_.getInstance().EVENT_DISPATCHER.post(new MessageReceivedEvent("chat-1-2", new MessageReceivedEvent.Message(), "1"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the redraw, row 0 shows its unread marker.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.unread).getVisibility());
        // Runs the next-page fetch, so the new friend is added exactly once.
        TestBackend.runHeld(held);
        assertEquals(2, list.getAdapter().getCount());

        // From here on, tasks run normally, so the refresh below completes on its own.
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        NotificationHolder.removeNotification(NotificationHolder.NOTIFICATION_TYPE.MESSAGE, "chat-1-2");
        // With the notification removed, the refresh redraws the rows without the marker.
        home.findViewById(R.id.update).performClick();
        // Both the adapter count and the laid-out children are awaited, so getChildAt(0) is a
        // current row.
        waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.unread).getVisibility());

        // Position 1 is the newly added friend's conversation.
        list.performItemClick(null, 1, 1);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals("Carla Dias", ((PersonWrapper) chat.getSerializableExtra("wrapper")).get().name);
    }

    @Test
    public void historyPagesThenASentMessageEchoesAndIsStored() throws Exception {
        // Accepting the invitation makes user 3 a friend, so the chat on chat-1-3 can be opened.
        assertTrue(Repository.get().forPeople().acceptInvitation(3));
        Pubnub carla = new Pubnub("YOUR_PUBNUB_PUBLISH_KEY", "YOUR_PUBNUB_SUBSCRIBE_KEY");
        // Publishes 105 payloads, "msg 0" to "msg 104", each as JSON under the "pn_other" key; the
        // empty Callback ignores the results.
        for (int i = 0; i < 105; i++) {
            String payload = new Gson().toJson(new UserMessagePayload("chat-1-3", "3", "1", "msg " + i));
            carla.publish("chat-1-3", new JSONObject().put("pn_other", payload), new Callback() {
            });
        }
        List<Runnable> held = TestBackend.holdBackground();
        ActivityController<ChatActivity_> controller = openChat(Repository.get().forPeople().fetchDetails(3));
        ChatActivity_ chat = controller.get();
        final ListView list = chat.findViewById(R.id.list);
        // The first history fetch brings the newest 100 messages.
        TestBackend.runHeld(held);
        // History answers the newest 100; the list at its top asks for the 5 before them, once
        // however often it is scrolled there before that fetch runs.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling to the top queued exactly one fetch for the older messages.
        assertEquals(1, held.size());
        TestBackend.runHeld(held);
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        // 100 plus 5 gives 105 rows, oldest first: row 0 is "msg 0" and row 104 is "msg 104".
        assertEquals(105, list.getAdapter().getCount());
        assertEquals("msg 0", ((UserMessage) list.getAdapter().getItem(0)).message);
        assertEquals("msg 104", ((UserMessage) list.getAdapter().getItem(104)).message);
        // Opening the chat started GetChannelsIService, which is read here and then run until it
        // stops itself.
        assertEquals(GetChannelsIService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        TestBackend.runChannelsService();
        ((EditText) chat.findViewById(R.id.message)).setText("Olá, Carla");
        chat.findViewById(R.id.send).performClick();
        // The sent message is added after the 105 history rows, at index 105.
        waitFor(() -> list.getAdapter().getCount() == 106);
        UserMessage sent = (UserMessage) list.getAdapter().getItem(105);
        assertTrue(sent.isMine);
        assertEquals("Olá, Carla", sent.message);
        // The local store for chat-1-3 ends up with exactly one message.
        waitFor(() -> Repository.get().forChat().loadMessages("chat-1-3", 0).size() == 1);
        controller.destroy();
    }

    @Test
    public void saveContactOpensTheContactEditor() {
        // Opens the chat with user 2.
        ActivityController<ChatActivity_> controller = openChat(Repository.get().forPeople().fetchDetails(2));
        ChatActivity_ chat = controller.get();
        shadowOf(chat).clickMenuItem(R.id.action_add_to_contacts);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent insert = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Bruno Lima", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        // The name and phone extras come from the person's fetched details.
        assertEquals("11 5555-0102", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        controller.destroy();
    }
}

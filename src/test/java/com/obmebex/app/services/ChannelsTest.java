/*
 * Checks the chat channel path end to end. TestBackend.runChannelsService starts the channel
 * service, and publish sends a message through PubNub on a chat channel. The test registers itself
 * on the application's EVENT_DISPATCHER in setUp so onMessage collects each MessageReceivedEvent,
 * and unregisters in tearDown so it stops receiving events. setNetwork changes the active network
 * and broadcasts CONNECTIVITY_ACTION, which is how network state reaches the app.
 */
package com.obmebex.app.services;

import static com.obmebex.app.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.Gson;
import com.obmebex.app.ObmebexApplication_;
import com.obmebex.app.TestBackend;
import com.obmebex.app.api.payloads.UserMessagePayload;
import com.obmebex.app.chatDispatcher.events.MessageReceivedEvent;
import com.obmebex.app.repositories.Repository;
import com.obmebex.app.utils.Constants;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat channels reach the bus, and network state reaches ConversationsHolder.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    @Rule
    public final TestBackend.Running backend = new TestBackend.Running(true);
    /**
     * Events in the order onMessage receives them; the tests read the first.
     */
    private final List<MessageReceivedEvent> received = new ArrayList<>();

    /**
     * Otto calls this for each MessageReceivedEvent posted while the test is registered.
     */
    @Subscribe
    public void onMessage(MessageReceivedEvent event) {
        received.add(event);
    }

    @Before
    public void setUp() throws Exception {
        ObmebexApplication_.getInstance().EVENT_DISPATCHER.register(this);
    }

    @After
    public void tearDown() {
        ObmebexApplication_.getInstance().EVENT_DISPATCHER.unregister(this);
    }

    private static void publish(String channel, String sender, String text) throws Exception {
        // The payload is the Gson JSON of a UserMessagePayload, sent under the pn_other key. Its
        // sender and text come back on the event's message.
        String payload = new Gson().toJson(new UserMessagePayload(channel, sender, "1", text));
        // The callback overrides nothing, so publish results are ignored and the tests rely on
        // waitFor to see delivery.
        new Pubnub("YOUR_PUBNUB_PUBLISH_KEY", "YOUR_PUBNUB_SUBSCRIBE_KEY").publish(channel, new JSONObject().put("pn_other", payload), new Callback() {
        });
    }

    private static void setNetwork(NetworkInfo active) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing all networks first makes the given NetworkInfo the only one reported; null
        // means offline.
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setActiveNetworkInfo(active);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the connectivity broadcast before the next publish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theServiceSubscribesTheUsersChannels() throws Exception {
        // A friendship of this test's own, so no earlier subscription answers for the service.
        assertTrue(Repository.get().forPeople().requestFriendship(4).isResult());
        // Person 4 logs in to accept user 1's request, then user 1 logs back in, leaving a
        // chat-1-4 channel that exists only for this test.
        assertTrue(Repository.get().forLogin().loginViaEmail("juliana@obmebex.test", "juliana123"));
        assertTrue(Repository.get().forPeople().acceptInvitation(1));
        assertTrue(Repository.get().forLogin().loginViaEmail("ana@obmebex.test", "ana123"));

        TestBackend.runChannelsService();
        publish("chat-1-4", "4", "Oi, Ana");
        waitFor(() -> !received.isEmpty());
        MessageReceivedEvent event = received.get(0);
        assertEquals("chat-1-4", event.channel);
        assertEquals("4", event.message.senderID);
        assertEquals("Oi, Ana", event.message.text);
        // The timetoken divided by TIME_TOKEN_FACTOR_MS is a time in milliseconds, so it cannot be
        // later than now.
        assertTrue(Long.parseLong(event.timetoken) / Constants.TIME_TOKEN_FACTOR_MS <= System.currentTimeMillis());
    }

    @Test
    public void messagesStopWhileOfflineAndResumeOnline() throws Exception {
        TestBackend.runChannelsService();
        // With no active network, a published message must not reach the bus, even after the main
        // looper idles.
        setNetwork(null);
        publish("chat-1-2", "2", "offline");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());

        // Once a connected Wi-Fi network is active, messages flow again. The first event being the
        // online one shows the offline message never arrived late either.
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        publish("chat-1-2", "2", "online");
        waitFor(() -> !received.isEmpty());
        assertEquals("online", received.get(0).message.text);
    }
}

/*
 * Keeps the set of chat channels the user belongs to and ties a PubNub subscription on them to the
 * network state. Channel lists come in through subscribe(List) and the network state through
 * setIsConnected. The subscription opens only when the network is up and at least one channel is
 * known. Each incoming message is decoded and posted on the main thread to the app bus. Send and
 * sync actions arrive as bus events once listenToActions has registered the bean.
 */
package com.obmebex.app.chatDispatcher;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.obmebex.app.ObmebexApplication_;
import com.obmebex.app.api.payloads.ChatTokenPayload;
import com.obmebex.app.api.payloads.UserMessagePayload;
import com.obmebex.app.authentication.UserPrefs_;
import com.obmebex.app.chatDispatcher.events.MessageReceivedEvent;
import com.obmebex.app.chatDispatcher.events.SendMessageAction;
import com.obmebex.app.chatDispatcher.events.SynsMessageAction;
import com.obmebex.app.repositories.Repository;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;
import com.pubnub.api.PubnubError;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * App-wide chat dispatcher. It listens on the user's chat channels while the network is up and
 * posts each message on the app's bus as a MessageReceivedEvent; it publishes SendMessageAction
 * and stores SynsMessageAction on the backend.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ConversationsHolder {

    private static final String TAG = "ConversationsHolder";

    /**
     * One client serves the whole app because the bean is a singleton; subscribe, unsubscribe and
     * publish all go through it.
     */
    private final Pubnub pubnub = new Pubnub("YOUR_PUBNUB_PUBLISH_KEY", "YOUR_PUBNUB_SUBSCRIBE_KEY");
    /**
     * PubNub callbacks arrive off the main thread. This handler moves each received event to the
     * main thread before it is posted, so bus subscribers can touch views.
     */
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    /**
     * Channels collect here and are never removed. Duplicates from repeated token lists are
     * ignored, and a reconnect subscribes every channel seen so far.
     */
    private final Set<String> channels = new HashSet<>();
    /**
     * Starts false, so tokens that arrive before the first setIsConnected(true) are only recorded
     * and not yet subscribed.
     */
    private boolean connected;

    @AfterInject
    protected void listenToActions() {
        ObmebexApplication_.getInstance().EVENT_DISPATCHER.register(this);
    }

    /**
     * Going offline leaves the known channels; coming back online subscribes them again.
     */
    public synchronized void setIsConnected(boolean isConnected) {
        // Acts only on a real change while channels are known, so a repeated call with the same
        // state does nothing. The flag is updated even when there are no channels, so a later
        // subscribe(List) sees the current state.
        if (isConnected != connected && !channels.isEmpty()) {
            if (isConnected) subscribe();
            else pubnub.unsubscribe(channels.toArray(new String[channels.size()]));
        }
        connected = isConnected;
    }

    public synchronized void subscribe(List<ChatTokenPayload> chatTokens) {
        for (ChatTokenPayload chatToken : chatTokens) channels.add(chatToken.getChatToken());
        // Subscribes with the whole set, old and new channels together.
        if (connected && !channels.isEmpty()) subscribe();
    }

    private void subscribe() {
        pubnub.subscribe(channels.toArray(new String[channels.size()]), new Callback() {
            @Override
            public void successCallback(String channel, Object message, String timetoken) {
                try {
                    // The message must be a JSON object whose "pn_other" string holds a
                    // UserMessagePayload as JSON, which is the shape sendMessage publishes. A
                    // message without that key is logged and dropped.
                    String payload = ((JSONObject) message).getString("pn_other");
                    final MessageReceivedEvent event = new MessageReceivedEvent(channel, new Gson().fromJson(payload, MessageReceivedEvent.Message.class), timetoken);
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            ObmebexApplication_.getInstance().EVENT_DISPATCHER.post(event);
                        }
                    });
                } catch (JSONException e) {
                    Log.e(TAG, "subscribe", e);
                }
            }

            @Override
            public void errorCallback(String channel, PubnubError error) {
                Log.e(TAG, "subscribe " + channel + " " + error);
            }
        });
    }

    @Subscribe
    public void sendMessage(SendMessageAction action) {
        // The sender is the stored user id, turned into a string to match the payload's string
        // fields.
        String me = String.valueOf(new UserPrefs_(ObmebexApplication_.applicationContext).userId().get());
        String payload = new Gson().toJson(new UserMessagePayload(action.channel, me, String.valueOf(action.friendId), action.text));
        try {
            // Wraps the JSON under "pn_other" so that the receivers' successCallback can read it
            // back. Publish failures are only logged.
            pubnub.publish(action.channel, new JSONObject().put("pn_other", payload), new Callback() {
                @Override
                public void errorCallback(String channel, PubnubError error) {
                    Log.e(TAG, "publish " + channel + " " + error);
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "sendMessage", e);
        }
    }

    @Subscribe
    public void syncMessage(SynsMessageAction action) {
        storeMessage(action);
    }

    @Background
    protected void storeMessage(SynsMessageAction action) {
        Repository.get().forChat().sendMessage(action.channel, action.message, action.friendId, action.timetoken);
    }
}

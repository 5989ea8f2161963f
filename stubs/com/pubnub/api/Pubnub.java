/*
 * Stand-in for PubNub's client: PubNub's hosted service can't be reached here, and the app builds
 * its clients with fixed keys. The channels live in this process's memory, shared by every client
 * with the same subscribe key: each keeps its messages, as JSON text with their timetokens, and
 * its subscribers, one callback per client. Only the calls the app makes are here.
 */
package com.pubnub.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Pubnub {

    private static final Map<String, Channel> channels = new HashMap<>();
    private static long lastTimetoken;

    private final String subscribeKey;

    public Pubnub(String publishKey, String subscribeKey) {
        this.subscribeKey = subscribeKey;
    }

    private static class Channel {
        final List<String[]> messages = new ArrayList<>();
        final Map<Pubnub, Callback> subscribers = new LinkedHashMap<>();
    }

    private Channel channel(String name) {
        synchronized (channels) {
            String key = subscribeKey + "/" + name;
            if (!channels.containsKey(key)) channels.put(key, new Channel());
            return channels.get(key);
        }
    }

    /**
     * Timetokens count 100-nanosecond units since the epoch, and each is larger than the last.
     */
    private static synchronized long nextTimetoken() {
        lastTimetoken = Math.max(lastTimetoken + 1, System.currentTimeMillis() * 10000);
        return lastTimetoken;
    }

    /**
     * Subscribing again replaces this client's callback for those channels.
     */
    public void subscribe(String[] names, Callback callback) {
        for (String name : names) {
            Channel channel = channel(name);
            synchronized (channel) {
                channel.subscribers.put(this, callback);
            }
        }
    }

    public void unsubscribe(String[] names) {
        for (String name : names) {
            Channel channel = channel(name);
            synchronized (channel) {
                channel.subscribers.remove(this);
            }
        }
    }

    /**
     * Stores the message and hands a copy to every subscriber, on the caller's thread.
     */
    public void publish(String name, JSONObject message, Callback callback) {
        Channel channel = channel(name);
        List<Callback> subscribers;
        String timetoken;
        synchronized (channel) {
            timetoken = String.valueOf(nextTimetoken());
            channel.messages.add(new String[]{message.toString(), timetoken});
            subscribers = new ArrayList<>(channel.subscribers.values());
        }
        try {
            callback.successCallback(name, new JSONArray().put(1).put("Sent").put(timetoken));
            for (Callback subscriber : subscribers) {
                subscriber.successCallback(name, new JSONObject(message.toString()), timetoken);
            }
        } catch (JSONException e) {
            callback.errorCallback(name, new PubnubError(e.getMessage()));
        }
    }

    /**
     * The newest count messages, oldest first, as [[{"message", "timetoken"}...], start, end]; start
     * and end are the first and last timetokens, 0 when there is none. With includeToken false the
     * list holds the messages alone.
     */
    public void history(String name, boolean includeToken, int count, Callback callback) {
        answerHistory(name, Long.MAX_VALUE, count, includeToken, callback);
    }

    /**
     * The count messages before the timetoken start, in the same shape.
     */
    public void history(String name, long start, int count, Callback callback) {
        answerHistory(name, start, count, true, callback);
    }

    private void answerHistory(String name, long before, int count, boolean includeToken, Callback callback) {
        Channel channel = channel(name);
        List<String[]> page = new ArrayList<>();
        synchronized (channel) {
            for (String[] message : channel.messages) {
                if (Long.parseLong(message[1]) < before) page.add(message);
            }
        }
        page = page.subList(Math.max(0, page.size() - count), page.size());
        try {
            JSONArray messages = new JSONArray();
            for (String[] message : page) {
                JSONObject body = new JSONObject(message[0]);
                messages.put(includeToken ? new JSONObject().put("message", body).put("timetoken", Long.parseLong(message[1])) : body);
            }
            callback.successCallback(name, new JSONArray().put(messages)
                    .put(page.isEmpty() ? 0 : Long.parseLong(page.get(0)[1]))
                    .put(page.isEmpty() ? 0 : Long.parseLong(page.get(page.size() - 1)[1])));
        } catch (JSONException e) {
            callback.errorCallback(name, new PubnubError(e.getMessage()));
        }
    }
}

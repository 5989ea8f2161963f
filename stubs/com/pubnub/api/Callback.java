/*
 * Stand-in for PubNub's client callback (PubNub's hosted service can't be reached here); see
 * Pubnub in this folder.
 */
package com.pubnub.api;

public abstract class Callback {

    public void successCallback(String channel, Object message) {
    }

    /**
     * Subscriptions are called here, with the message's timetoken.
     */
    public void successCallback(String channel, Object message, String timetoken) {
        successCallback(channel, message);
    }

    public void errorCallback(String channel, PubnubError error) {
    }
}

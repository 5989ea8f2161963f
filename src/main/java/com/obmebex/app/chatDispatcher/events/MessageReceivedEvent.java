package com.obmebex.app.chatDispatcher.events;

/**
 * A chat message that arrived on one of the user's channels. timetoken is PubNub's, in
 * 100-nanosecond units.
 */
public class MessageReceivedEvent {

    public final String channel;
    public final Message message;
    public final String timetoken;

    public MessageReceivedEvent(String channel, Message message, String timetoken) {
        this.channel = channel;
        this.message = message;
        this.timetoken = timetoken;
    }

    /**
     * Read from the UserMessagePayload JSON that the message carries.
     */
    public static class Message {
        public String senderID;
        public String text;
    }
}

package com.obmebex.app.chatDispatcher.events;

/**
 * Asks ConversationsHolder to store one of the user's own messages on the backend.
 */
public class SynsMessageAction {

    public final String channel;
    public final String message;
    public final int friendId;
    public final String timetoken;

    public SynsMessageAction(String channel, String message, int friendId, String timetoken) {
        this.channel = channel;
        this.message = message;
        this.friendId = friendId;
        this.timetoken = timetoken;
    }
}

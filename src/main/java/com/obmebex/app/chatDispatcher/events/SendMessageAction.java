package com.obmebex.app.chatDispatcher.events;

/**
 * Asks ConversationsHolder to publish a message on a chat channel.
 */
public class SendMessageAction {

    public final String channel;
    public final int friendId;
    public final String text;
    public final String senderName;

    public SendMessageAction(String channel, int friendId, String text, String senderName) {
        this.channel = channel;
        this.friendId = friendId;
        this.text = text;
        this.senderName = senderName;
    }
}

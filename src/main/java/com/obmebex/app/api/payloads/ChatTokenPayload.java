/*
 * Holds the one field of each entry in the /chat/tokens answer: the channel name that
 * ConversationsHolder subscribes to.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * The chat channel shared with one friend.
 */
public class ChatTokenPayload {
    @SerializedName("chat_token")
    private final String chatToken;

    public ChatTokenPayload(String chatToken) {
        this.chatToken = chatToken;
    }

    public String getChatToken() {
        return chatToken;
    }
}

/*
 * Wraps one page of chat history and turns it into UserMessage objects for display. Each message
 * is marked as mine or not by comparing its sender with the user id stored in UserPrefs.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;
import com.obmebex.app.ObmebexApplication_;
import com.obmebex.app.authentication.UserPrefs_;
import com.obmebex.app.internal.messages.UserMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryPayload {
    @SerializedName("messages")
    private final UserSendMessagePayload[] messages;

    public ChatHistoryPayload(UserSendMessagePayload[] messages) {
        this.messages = messages;
    }

    /**
     * A message is mine when its sender is the stored user.
     */
    public List<UserMessage> getMessages() {
        // Reads the stored user id once for the whole page rather than once per message.
        int myId = new UserPrefs_(ObmebexApplication_.getInstance()).userId().get();
        List<UserMessage> list = new ArrayList<>();
        // Keeps the server's order. This relies on the answer carrying "messages", because a null
        // array makes the loop throw.
        for (UserSendMessagePayload payload : messages) {
            list.add(payload.toUserMessage(myId));
        }
        return list;
    }
}

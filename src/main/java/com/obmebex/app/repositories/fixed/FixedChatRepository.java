package com.obmebex.app.repositories.fixed;

import com.obmebex.app.api.payloads.ChatTokenPayload;
import com.obmebex.app.internal.messages.UserMessage;
import com.obmebex.app.repositories.resources.ChatRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat repository with no data. It returns no messages, sends nothing, and has no chat tokens.
 */
public class FixedChatRepository implements ChatRepository {

    @Override
    public List<UserMessage> loadMessages(String chatToken, int page) {
        return new ArrayList<>();
    }

    @Override
    public void sendMessage(String channel, String message, int friendId, String timetoken) {

    }

    @Override
    public List<ChatTokenPayload> getChatsToken() {
        return new ArrayList<>();
    }
}

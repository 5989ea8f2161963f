/*
 * Declares chat operations: sending text and an image under a chat token, listing chat tokens, and
 * loading messages from an id.
 */
package com.obmebex.app.repositories.resources;

import com.obmebex.app.api.payloads.ChatTokenPayload;
import com.obmebex.app.internal.messages.UserMessage;

import java.util.List;

public interface ChatRepository {

    void sendMessage(String chatToken, String text, int publisherId, String image);

    List<ChatTokenPayload> getChatsToken();

    List<UserMessage> loadMessages(String chatToken, int fromId);
}

/*
 * Checks ChatRepository against the test backend: listing the user's chat tokens, sending messages
 * and reading them back in pages. A chat of other users, or a stopped server, gives empty results.
 */
package com.obmebex.app.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmebex.app.TestBackend;
import com.obmebex.app.api.payloads.ChatTokenPayload;
import com.obmebex.app.internal.messages.UserMessage;
import com.obmebex.app.repositories.resources.ChatRepository;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The chat backend calls against the backend stand-in, signed in as Ana.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRepositoryTest {

    @Rule
    public final TestBackend.Running backend = new TestBackend.Running(true);
    private ChatRepository chat;

    @Before
    public void setUp() throws Exception {
        chat = Repository.get().forChat();
    }

    @Test
    public void sentMessagesComeBackInPages() {
        List<ChatTokenPayload> tokens = chat.getChatsToken();
        assertEquals(1, tokens.size());
        assertEquals("chat-1-2", tokens.get(0).getChatToken());

        // The last argument is a timetoken. 15000000000000000 plus i comes back as the time
        // 1500000000000 ms, so it is divided by 10000 on the way.
        for (int i = 0; i < 12; i++) chat.sendMessage("chat-1-2", "Oi " + i, 2, String.valueOf(15000000000000000L + i));
        // Offset 0 gives a page of 10 of the 12 messages, starting with the first one sent. Offset
        // 10 gives the remaining 2.
        List<UserMessage> first = chat.loadMessages("chat-1-2", 0);
        assertEquals(10, first.size());
        assertTrue(first.get(0).isMine);
        assertEquals("Oi 0", first.get(0).message);
        assertEquals(1500000000000L, first.get(0).time.getTime());
        assertEquals(2, chat.loadMessages("chat-1-2", 10).size());
    }

    @Test
    public void anotherCoupleChatOrAFailureGivesNothing() {
        // Even after a message is sent to it, a chat the user is not part of loads empty.
        chat.sendMessage("chat-3-4", "Oi", 3, "15000000000000000");
        assertTrue(chat.loadMessages("chat-3-4", 0).isEmpty());
        backend.server.stop();
        assertTrue(chat.getChatsToken().isEmpty());
        assertTrue(chat.loadMessages("chat-1-2", 0).isEmpty());
    }
}

/*
 * Implements the chat repository by calling the remote API through SinnapseApi. The session token
 * is read from UserPrefs_ on every call, and for sending, the user id is read too. Network
 * failures arrive as RetrofitError and are absorbed: history and token loads return empty lists,
 * and sending does nothing. Callers therefore cannot tell a failure from an empty result.
 */
package com.obmebex.app.repositories.production;

import android.util.Log;

import com.obmebex.app.ObmebexApplication_;
import com.obmebex.app.api.SinnapseApi;
import com.obmebex.app.api.payloads.ChatTokenPayload;
import com.obmebex.app.api.payloads.UserSendMessagePayload;
import com.obmebex.app.authentication.UserPrefs_;
import com.obmebex.app.internal.messages.UserMessage;
import com.obmebex.app.repositories.resources.ChatRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class ProductionChatRepository implements ChatRepository {

    @Override
    public List<UserMessage> loadMessages(String chatToken, int page) {
        try {
            // Passes the stored token, the fixed value 18, the chat token and the page number, and
            // returns only the messages list of the history response.
            return SinnapseApi.getServices().fetchChatHistory(new UserPrefs_(ObmebexApplication_.getInstance()).token().get(), 18, chatToken, page).getMessages();
        } catch (RetrofitError e) {
            return new ArrayList<UserMessage>();
        }
    }

    @Override
    public void sendMessage(String channel, String message, int friendId, String timetoken) {
        try {
            // Token and user id each come from a new UserPrefs_ instance, and the user id and
            // friendId are sent as strings. The response is discarded, so a rejected send is not
            // reported to the caller.
            SinnapseApi.getServices().sendMessage(new UserPrefs_(ObmebexApplication_.getInstance()).token().get(), 18, new UserSendMessagePayload(channel, String.valueOf(new UserPrefs_(ObmebexApplication_.getInstance()).userId().get()), String.valueOf(friendId), message, timetoken));
        } catch (RetrofitError ignored) {
        }
    }

    @Override
    public List<ChatTokenPayload> getChatsToken() {
        try {
            UserPrefs_ userPrefs = new UserPrefs_(ObmebexApplication_.getInstance());
            // One UserPrefs_ instance supplies both the token and the user id here.
            return SinnapseApi.getServices().fetchChatsToken(userPrefs.token().get(), userPrefs.userId().get());
        } catch (RetrofitError e) {
            // The error is logged at debug level before falling back to an empty list.
            Log.d("ChatRepository", "getChatsToken", e);
            return new ArrayList<ChatTokenPayload>();
        }
    }
}

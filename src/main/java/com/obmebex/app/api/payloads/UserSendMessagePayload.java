/*
 * Converts each stored chat message into a UserMessage by deciding who sent it and when it was
 * sent.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;
import com.obmebex.app.internal.messages.UserMessage;
import com.obmebex.app.utils.Constants;

import java.util.Date;

/**
 * A chat message as the backend stores it; the chat history answers with these.
 */
public class UserSendMessagePayload {
    @SerializedName("chat_token")
    private final String chatToken;
    @SerializedName("senderID")
    private final String senderId;
    @SerializedName("receiverID")
    private final String receiverId;
    @SerializedName("text")
    private final String message;
    @SerializedName("timetoken")
    private final String timetoken;

    public UserSendMessagePayload(String chatToken, String senderId, String receiverId, String message, String timetoken) {
        this.chatToken = chatToken;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.message = message;
        this.timetoken = timetoken;
    }

    /**
     * The timetoken counts 100-nanosecond units, as PubNub's do.
     */
    UserMessage toUserMessage(int myId) {
        // The ids and timetoken arrive as strings, so a non-numeric value throws
        // NumberFormatException here. The message is mine when the parsed sender id equals myId.
        // Dividing the timetoken by Constants.TIME_TOKEN_FACTOR_MS gives the Date's milliseconds.
        // The receiver id and chat token are not used.
        return new UserMessage(Integer.parseInt(senderId) == myId, null, message, new Date(Long.parseLong(timetoken) / Constants.TIME_TOKEN_FACTOR_MS));
    }
}

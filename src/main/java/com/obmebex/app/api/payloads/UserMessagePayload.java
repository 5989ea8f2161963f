/*
 * Carries one chat message as sent to or received from the server: a chat token, sender and
 * receiver ids, and text. It converts into a UserMessage by working out whether the signed-in user
 * sent it.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;
import com.obmebex.app.ObmebexApplication_;
import com.obmebex.app.authentication.UserPrefs_;
import com.obmebex.app.internal.messages.UserMessage;
import com.obmebex.app.values.Person;
import com.obmebex.app.values.User;

import java.util.Date;

public class UserMessagePayload {

    @SerializedName("chat_token")
    private String chatToken;

    @SerializedName("senderID")
    private String senderId;

    @SerializedName("receiverID")
    private String receiverId;

    @SerializedName("text")
    private String message;

    public UserMessagePayload(String chatToken, String senderId, String receiverId, String message) {
        this.chatToken = chatToken;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.message = message;
    }

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * senderId must parse as an integer, or parseInt throws NumberFormatException. It is compared
     * with the user id stored in UserPrefs_. When they are equal, the message is marked as the
     * user's own and uses me.imageUrl; otherwise it uses person.photoPath. For example, senderId
     * "42" with a stored id of 42 gives itsMe true.
     */
    public UserMessage toUserMessage(User me, Person person, Date date) {
        boolean itsMe = Integer.parseInt(senderId) == new UserPrefs_(ObmebexApplication_.getInstance()).userId().get();
        return new UserMessage(
                itsMe,
                itsMe ? me.imageUrl : person.photoPath,
                message,
                date
        );
    }
}

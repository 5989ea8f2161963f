/*
 * Reads a user in the shape the backend sends and converts it into the app's two user types:
 * Person, used for people lists and details, and User, used for the signed-in account. Social
 * links arrive as a typed array and are flattened into one value per network. Friendship flags and
 * the chat token are carried only into Person.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;
import com.obmebex.app.values.Person;
import com.obmebex.app.values.Position;
import com.obmebex.app.values.User;

public class UserPayload {
    @SerializedName("userID")
    private final int id;
    @SerializedName("userName")
    private final String name;
    @SerializedName("userEmail")
    private final String email;
    @SerializedName("userPhone")
    private final String phone;
    @SerializedName("userRole")
    private final String role;
    @SerializedName("userCompany")
    private final String company;
    @SerializedName("userLocation")
    private final String location;
    @SerializedName("userImageUrl")
    private final String imageUrl;
    @SerializedName("userSocial")
    private final SocialLinkPayload[] social;
    @SerializedName("userPosition")
    private final Position position;
    @SerializedName("friendshipTo")
    private final boolean friendshipTo;
    @SerializedName("friendshipFrom")
    private final boolean friendshipFrom;
    @SerializedName("chat_token")
    private final String chatToken;

    public UserPayload(int id, String name, String email, String phone, String role, String company, String location, String imageUrl,
                       SocialLinkPayload[] social, Position position, boolean friendshipTo, boolean friendshipFrom, String chatToken) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.role = role;
        this.company = company;
        this.location = location;
        this.imageUrl = imageUrl;
        this.social = social;
        this.position = position;
        this.friendshipTo = friendshipTo;
        this.friendshipFrom = friendshipFrom;
        this.chatToken = chatToken;
    }

    public String getName() {
        return name;
    }

    public Person toPerson() {
        // Each network is looked up by type without regard to case, so "twitter" matches
        // "Twitter". A missing network, or a null "userSocial", gives "" rather than null. The
        // friendship flags and chat token pass through unchanged.
        return Person.create(id, name, phone, email, role, imageUrl, company, location,
                SocialLinkPayload.findUrlFor(social, "Facebook"), SocialLinkPayload.findUrlFor(social, "Twitter"),
                SocialLinkPayload.findUrlFor(social, "Linkedin"), SocialLinkPayload.findUrlFor(social, "Instagram"),
                friendshipTo, friendshipFrom, chatToken);
    }

    public User toUser() {
        // Keeps only the id, name, email, image URL and position. Phone, role, company, location,
        // social links and friendship data are dropped.
        return new User(id, name, email, imageUrl, position);
    }
}

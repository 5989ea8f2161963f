/*
 * Immutable attendee record, serializable so it can travel in an intent, and built only through
 * the create factory. Every field is final, so any change means building a new Person.
 */
package com.obmebex.app.values;

import java.io.Serializable;

/**
 * Another attendee. friendshipTo marks a request this user sent, friendshipFrom one received, and
 * a non-empty chatToken an accepted friendship with its chat channel.
 */
public class Person implements Serializable {

    /**
     * ConversationsAdapter uses this as the row id.
     */
    public final int id;
    public final String name;
    public final String phone;
    public final String email;
    public final String role;
    /**
     * May be null or empty; ConversationsAdapter then skips loading an image.
     */
    public final String photoPath;
    public final String company;
    public final String location;
    public final String facebookUrl;
    public final String twitterUrl;
    public final String linkedinUrl;
    public final String instagramUrl;
    public final boolean friendshipTo;
    public final boolean friendshipFrom;
    /**
     * Also the key under which NotificationHolder keeps this person's pending message
     * notifications, so ConversationsAdapter's unread mark depends on it.
     */
    public final String chatToken;

    /**
     * Factory over the private constructor, with arguments in field order. Swapping two adjacent
     * String arguments still compiles and silently misplaces data.
     */
    public static Person create(int id, String name, String phone, String email, String role, String photoPath, String company, String location,
                                String facebookUrl, String twitterUrl, String linkedinUrl, String instagramUrl,
                                boolean friendshipTo, boolean friendshipFrom, String chatToken) {
        return new Person(id, name, phone, email, role, photoPath, company, location, facebookUrl, twitterUrl, linkedinUrl, instagramUrl, friendshipTo, friendshipFrom, chatToken);
    }

    private Person(int id, String name, String phone, String email, String role, String photoPath, String company, String location,
                   String facebookUrl, String twitterUrl, String linkedinUrl, String instagramUrl,
                   boolean friendshipTo, boolean friendshipFrom, String chatToken) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.role = role;
        this.photoPath = photoPath;
        this.company = company;
        this.location = location;
        this.facebookUrl = facebookUrl;
        this.twitterUrl = twitterUrl;
        this.linkedinUrl = linkedinUrl;
        this.instagramUrl = instagramUrl;
        this.friendshipTo = friendshipTo;
        this.friendshipFrom = friendshipFrom;
        this.chatToken = chatToken;
    }
}

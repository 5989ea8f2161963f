package com.obmebex.app.values;

/**
 * The signed-in user, stored as JSON in UserPrefs.userObject.
 */
public class User {

    public final int id;
    public final String name;
    public final String email;
    public final String imageUrl;

    /**
     * Null until the user has chosen a position.
     */
    public final Position position;

    public User(int id, String name, String email, String imageUrl, Position position) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.imageUrl = imageUrl;
        this.position = position;
    }
}

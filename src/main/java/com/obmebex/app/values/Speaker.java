package com.obmebex.app.values;

import java.util.List;

/**
 * Immutable speaker. Talks lists Session objects, which in turn list Speaker objects.
 */
public class Speaker {

    /**
     * The speaker id
     */
    public final long id;

    /**
     * The speaker name
     */
    public final String name;

    /**
     * The speaker image path
     */
    public final String imagePath;

    /**
     * The speaker bio
     */
    public final String bio;

    /**
     * The speaker role in his current company
     */
    public final String role;

    /**
     * The speaker company
     */
    public final String company;

    /**
     * The speaker location
     */
    public final String location;

    /**
     * The speaker facebook link
     */
    public final String facebookUrl;

    /**
     * The speaker twitter link
     */
    public final String twitterUrl;

    /**
     * The speaker linkedin link
     */
    public final String linkedinUrl;

    /**
     * The talks list for each speaker
     */
    public final List<Session> talks;


    public static Speaker createPreview(long id, String name, String imagePath) {
        return new Speaker(id, name, imagePath);
    }

    /**
     * Argument order differs from field order: talks comes before linkedinUrl.
     */
    public static Speaker create(long id, String name, String imagePath, String bio, String role, String company, String location, String facebookUrl, String twitterUrl, List<Session> talks, String linkedinUrl) {
        return new Speaker(id, name, imagePath, bio, role, company, location, facebookUrl, twitterUrl, talks, linkedinUrl);
    }

    private Speaker(long id, String name, String imagePath, String bio, String role, String company, String location, String facebookUrl, String twitterUrl, List<Session> talks, String linkedinUrl) {
        this.id = id;
        this.name = name;
        this.imagePath = imagePath;
        this.bio = bio;
        this.role = role;
        this.company = company;
        this.location = location;
        this.facebookUrl = facebookUrl;
        this.twitterUrl = twitterUrl;
        this.talks = talks;
        this.linkedinUrl = linkedinUrl;
    }

    /**
     * Instance a new speaker used to create a preview, in order to see the name
     * in the Speaker list
     */
    private Speaker(long id, String name, String imagePath) {
        this.id = id;
        this.name = name;
        this.imagePath = imagePath;
        this.bio = null;
        this.role = null;
        this.company = null;
        this.location = null;
        this.facebookUrl = null;
        this.twitterUrl = null;
        this.linkedinUrl = null;
        this.talks = null;
    }
}

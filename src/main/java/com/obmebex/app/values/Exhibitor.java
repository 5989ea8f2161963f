/*
 * Holds an exhibitor in immutable public fields. It is built either as a preview with only id,
 * name and image path, or in full with presentation, location, category and social links. A
 * preview sets every other field to null, so code that shows details must handle those nulls.
 */
package com.obmebex.app.values;

public class Exhibitor {

    /**
     * The exhibitor id
     */
    public final long id;

    /**
     * The exhibitor name
     */
    public final String name;

    /**
     * The exhibitor image path
     */
    public final String imagePath;

    /**
     * The exhibitor presentation path
     */
    public final String presentationPath;

    /**
     * The exhibitor location
     */
    public final String location;

    /**
     * The exhibitor category
     */
    public final String category;

    /**
     * The exhibitor facebook link
     */
    public final String facebookUrl;

    /**
     * The exhibitor twitter link
     */
    public final String twitterUrl;

    /**
     * The exhibitor linkedin link
     */
    public final String linkedinUrl;

    /**
     * Same as the public three-argument constructor; every field except id, name and imagePath is
     * null.
     */
    public static Exhibitor createPreview(long id, String name, String imagePath) {
        return new Exhibitor(id, name, imagePath);
    }

    /**
     * Eight String arguments follow the id, so swapping two of them, such as twitterUrl and
     * linkedinUrl, still compiles but attaches the wrong links.
     */
    public static Exhibitor create(long id, String name, String imagePath, String presentationPath, String location, String category, String facebookUrl, String twitterUrl, String linkedinUrl) {
        return new Exhibitor(id, name, imagePath, presentationPath, location, category, facebookUrl, twitterUrl, linkedinUrl);
    }

    private Exhibitor(long id, String name, String imagePath, String presentationPath, String location, String category, String facebookUrl, String twitterUrl, String linkedinUrl) {
        this.id = id;
        this.name = name;
        this.imagePath = imagePath;
        this.presentationPath = presentationPath;
        this.location = location;
        this.category = category;
        this.facebookUrl = facebookUrl;
        this.twitterUrl = twitterUrl;
        this.linkedinUrl = linkedinUrl;
    }

    /**
     * Public, unlike the full constructor, so a preview can be built with or without the factory
     * method.
     */
    public Exhibitor(long id, String name, String imagePath) {
        this.id = id;
        this.name = name;
        this.imagePath = imagePath;
        this.presentationPath = null;
        this.location = null;
        this.category = null;
        this.facebookUrl = null;
        this.twitterUrl = null;
        this.linkedinUrl = null;
    }
}

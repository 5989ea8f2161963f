/*
 * Turns one exhibitor record from the server into an Exhibitor value. It picks a full or preview
 * form and takes the Facebook, Twitter and LinkedIn links from the social list by their type.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;
import com.obmebex.app.values.Exhibitor;

public class ExhibitorPayload {
    @SerializedName("exhibitorID")
    private final int id;
    @SerializedName("exhibitorName")
    private final String name;
    @SerializedName("exhibitorImageUrl")
    private final String imageUrl;
    @SerializedName("exhibitorPresentationUrl")
    private final String presentation;
    @SerializedName("exhibitorCategory")
    private final String category;
    @SerializedName("exhibitorSocial")
    private final SocialLinkPayload[] social;

    public ExhibitorPayload(int id, String name, String imageUrl, String presentation, String category, SocialLinkPayload[] social) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.presentation = presentation;
        this.category = category;
        this.social = social;
    }

    /**
     * A non-empty presentation picks the full form, with an empty string passed in the slot after
     * presentation. A null or empty presentation yields only a preview built from id, name and
     * image.
     */
    public Exhibitor getExhibitor() {
        return presentation != null && !presentation.isEmpty() ?
                Exhibitor.create(id, name, imageUrl, presentation, "", category, getFbUrl(), getTwitterUrl(), getLinkedinUrl())
                : Exhibitor.createPreview(id, name, imageUrl);
    }

    private String getFbUrl() {
        return findUrlFor("Facebook");
    }

    private String getTwitterUrl() {
        return findUrlFor("Twitter");
    }

    private String getLinkedinUrl() {
        return findUrlFor("Linkedin");
    }

    /**
     * Types are compared case-insensitively, so "facebook" or "FACEBOOK" both match "Facebook".
     * The first match wins, and no match gives an empty string rather than null. Expects social to
     * be non-null.
     */
    private String findUrlFor(String media) {
        for (SocialLinkPayload linkPayload : social) {
            if (linkPayload.getType().toLowerCase().equals(media.toLowerCase()))
                return linkPayload.getValue();
        }
        return "";
    }

    public String getName() {
        return name;
    }
}

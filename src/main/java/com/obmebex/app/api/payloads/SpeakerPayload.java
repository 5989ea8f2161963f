/*
 * Converts one speaker record into a Speaker value, either a preview or a full profile with social
 * links and talks. toSpeaker picks the form through isPreview. Only the full path reads bio,
 * social and talks, turning each TalksPayload into a Session with no venue name.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;
import com.obmebex.app.values.Session;
import com.obmebex.app.values.Speaker;

import java.util.ArrayList;
import java.util.List;

public class SpeakerPayload {
    @SerializedName("speakerID")
    private final int id;
    @SerializedName("speakerName")
    private final String name;
    @SerializedName("speakerImageUrl")
    private final String imageUrl;
    @SerializedName("speakerRole")
    private final String role;
    @SerializedName("speakerCompany")
    private final String company;
    @SerializedName("speakerLocation")
    private final String location;
    @SerializedName("speakerBio")
    private final String bio;
    @SerializedName("speakerSocial")
    private final SocialLinkPayload[] social;
    @SerializedName("speakerTalks")
    private final TalksPayload[] talks;

    public SpeakerPayload(int id,
                          String name,
                          String imageUrl,
                          String role,
                          String company,
                          String location,
                          String bio,
                          SocialLinkPayload[] social,
                          TalksPayload[] talks) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.role = role;
        this.company = company;
        this.location = location;
        this.bio = bio;
        this.social = social;
        this.talks = talks;
    }

    /**
     * Mind the argument order: bio comes before role, company and location, and the LinkedIn URL
     * is passed last, after the talks list.
     */
    public Speaker toSpeaker() {
        return isPreview() ? Speaker.createPreview(id, name, imageUrl) :
                Speaker.create(id, name, imageUrl, bio, role, company, location, getFbUrl(), getTwitterUrl(), getTalks(), getLinkedinUrl());
    }

    /**
     * Each talk becomes a Session through the no-argument toSession, so its venue name is an empty
     * string. Expects talks to be non-null.
     */
    private List<Session> getTalks() {
        List<Session> sessions = new ArrayList<>();
        for (TalksPayload payload: talks) {
            sessions.add(payload.toSession());
        }
        return sessions;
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
     * Matches type case-insensitively, the first match wins, and it returns an empty string when
     * nothing matches, the same rule as in ExhibitorPayload.
     */
    private String findUrlFor(String media) {
        for (SocialLinkPayload linkPayload : social) {
            if (linkPayload.getType().toLowerCase().equals(media.toLowerCase()))
                return linkPayload.getValue();
        }
        return "";
    }

    /**
     * A speaker counts as a preview only when role, company and location are all null. Any one of
     * them present, even as an empty string, selects the full form.
     */
    private boolean isPreview() {
        return role == null && company == null && location == null;
    }

    public String getName() {
        return name;
    }
}

package com.obmebex.app.values;

import java.util.Date;
import java.util.List;

/**
 * Wrapper class for specific fields that are
 * required for displaying a session UI.
 */
public class Session {

    /**
     * The session id
     */
    public final int id;

    /**
     * The session title
     */
    public final String title;

    /**
     * The session description
     */
    public final String description;

    /**
     * The session cover url
     */
    public final String coverUrl;

    /**
     * The session start time
     */
    public final Date startTime;

    /**
     * The session finish time
     */
    public final Date finishTime;

    /**
     * The session Speakers
     */
    public final List<Speaker> speakers;

    /**
     * The session type
     */
    public final String type;

    /**
     * Venue name, empty string in previews rather than null.
     */
    public final String venueName;

    /**
     * Preview sessions have null description and coverUrl but an empty venueName.
     */
    public static Session createPreview(int id, String title, Date startTime, Date finishTime, List<Speaker> speakers, String type) {
        return new Session(id, title, startTime, finishTime, speakers, type);
    }

    public static Session create(int id, String title, String description, String coverUrl, Date startTime, Date finishTime, List<Speaker> speakers, String type, String venueName) {
        return new Session(id, title, description, coverUrl, startTime, finishTime, speakers, type, venueName);
    }

    /**
     * The speakers list is stored as passed, so later changes by the caller show through.
     */
    private Session(int id, String title, String description, String coverUrl, Date startTime, Date finishTime, List<Speaker> speakers, String type, String venueName) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.coverUrl = coverUrl;
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.speakers = speakers;
        this.type = type;
        this.venueName = venueName;
    }

    /**
     * Instance a new Session used to create a preview, in order to see the title
     * in the Session list
     */
    public Session(int id, String title, Date startTime, Date finishTime, List<Speaker> speakers, String type) {
        this.id = id;
        this.title = title;
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.speakers = speakers;
        this.type = type;
        this.description = null;
        this.venueName = "";
        this.coverUrl = null;
    }
}

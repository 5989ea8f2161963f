/*
 * Builds a Venue from one place and the talks held there.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;
import com.obmebex.app.values.Session;
import com.obmebex.app.values.Venue;

import java.util.ArrayList;
import java.util.List;

public class VenuePayload {
    @SerializedName("placeName")
    private final String name;
    @SerializedName("placeTalks")
    private final TalksPayload[] talks;

    public VenuePayload(String name, TalksPayload[] talks) {
        this.name = name;
        this.talks = talks;
    }

    public Venue toVenue() {
        List<Session> sessions = new ArrayList<>();
        for (TalksPayload payload : talks) {
            // Passes the venue's name into each talk, so every Session records where it is held. A
            // missing "placeTalks" array makes this loop throw.
            sessions.add(payload.toSession(name));
        }
        return new Venue(name, sessions);
    }
}

/*
 * Wraps the eventPlaces array of a session-list response and converts each VenuePayload into a
 * Venue, keeping the server's order.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;
import com.obmebex.app.values.Venue;

import java.util.ArrayList;
import java.util.List;

public class SessionListPayload {
    @SerializedName("eventPlaces")
    private final VenuePayload[] venues;

    public SessionListPayload(VenuePayload[] venues) {
        this.venues = venues;
    }

    public List<Venue> getVenues() {
        List<Venue> venueList = new ArrayList<>();
        // Expects venues to be non-null; an empty array gives an empty list.
        for (VenuePayload payload: this.venues) {
            venueList.add(payload.toVenue());
        }
        return venueList;
    }
}

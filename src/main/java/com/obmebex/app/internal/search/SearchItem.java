/*
 * One search hit, holding a display name, the hit's JSON as a raw string, and its search type.
 * Each getter parses rawData with Gson into the payload class for a user, speaker or exhibitor and
 * converts it to a value object. Every call parses anew, and the caller must pick the getter that
 * matches the type.
 */
package com.obmebex.app.internal.search;

import com.google.gson.Gson;
import com.obmebex.app.api.payloads.ExhibitorPayload;
import com.obmebex.app.api.payloads.SpeakerPayload;
import com.obmebex.app.api.payloads.UserPayload;
import com.obmebex.app.values.Exhibitor;
import com.obmebex.app.values.Person;
import com.obmebex.app.values.Speaker;

public class SearchItem {
    public final String displayName;
    public final String rawData;
    public final SEARCH_TYPE type;

    public SearchItem(String displayName, String rawData, SEARCH_TYPE type) {
        this.displayName = displayName;
        this.rawData = rawData;
        this.type = type;
    }

    public Person getUser() {
        return new Gson()
                .fromJson(rawData, UserPayload.class).toPerson();
    }

    public Speaker getSpeaker() {
        return new Gson()
                .fromJson(rawData, SpeakerPayload.class).toSpeaker();
    }

    public Exhibitor getExhibitor() {
        return new Gson()
                .fromJson(rawData, ExhibitorPayload.class).getExhibitor();
    }
}

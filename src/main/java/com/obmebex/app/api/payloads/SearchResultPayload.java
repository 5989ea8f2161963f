/*
 * Converts a search response holding users, speakers, exhibitors and sponsors into a SearchResult
 * made of sections. getResult checks the success flag, then processSections builds one
 * SearchSection for each non-empty array. Each section holds items labelled with the entry's name,
 * carrying that entry serialised back to a JSON string by Gson, plus its SEARCH_TYPE.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.obmebex.app.internal.search.SEARCH_TYPE;
import com.obmebex.app.internal.search.SearchItem;
import com.obmebex.app.internal.search.SearchResult;
import com.obmebex.app.internal.search.SearchSection;

import java.util.ArrayList;
import java.util.List;

public class SearchResultPayload {

    @SerializedName("users")
    private final UserPayload[] users;
    @SerializedName("eventSpeakers")
    private final SpeakerPayload[] speakers;
    @SerializedName("eventExhibitors")
    private final ExhibitorPayload[] exhibitors;
    @SerializedName("eventSponsors")
    private final ExhibitorPayload[] sponsors;
    @SerializedName("success")
    private final boolean success;

    public SearchResultPayload(UserPayload[] users,
                               SpeakerPayload[] speakers,
                               ExhibitorPayload[] exhibitors,
                               ExhibitorPayload[] sponsors,
                               boolean success) {
        this.users = users;
        this.speakers = speakers;
        this.exhibitors = exhibitors;
        this.sponsors = sponsors;
        this.success = success;
    }

    /**
     * A false success flag yields null rather than an empty result, so callers must check for
     * null.
     */
    public SearchResult getResult() {
        return success ? processResult() : null;
    }

    private SearchResult processResult() {
        return new SearchResult(processSections());
    }

    /**
     * Sections come in the fixed order users, speakers, exhibitors, sponsors, and a null or empty
     * array adds no section. For example, a response with no users, speakers or exhibitors and two
     * sponsors gives a list of one SPONSORS section with two items.
     */
    private List<SearchSection> processSections() {
        List<SearchSection> sections = new ArrayList<>();
        if (users != null && users.length > 0)
            sections.add(parseUsersToSection());

        if (speakers != null && speakers.length > 0)
            sections.add(parseSpeakersToSection());

        if (exhibitors != null && exhibitors.length > 0)
            sections.add(parseExhibitorsToSection());

        if (sponsors != null && sponsors.length > 0)
            sections.add(parseSponsorsToSection());
        return sections;
    }

    /**
     * Each item keeps the payload's name, the whole UserPayload serialised to JSON, and the USERS
     * type. A new Gson instance is created for every item.
     */
    private SearchSection parseUsersToSection() {
        List<SearchItem> items = new ArrayList<>();
        for (UserPayload payload: users) {
            items.add(new SearchItem(
                    payload.getName(),
                    new Gson().toJson(payload),
                    SEARCH_TYPE.USERS
            ));
        }
        return new SearchSection(SEARCH_TYPE.USERS, items);
    }

    /**
     * Built the same way as the user section, but from speakers and tagged SPEAKERS.
     */
    private SearchSection parseSpeakersToSection() {
        List<SearchItem> items = new ArrayList<>();
        for (SpeakerPayload payload: speakers) {
            items.add(new SearchItem(
                    payload.getName(),
                    new Gson().toJson(payload),
                    SEARCH_TYPE.SPEAKERS
            ));
        }
        return new SearchSection(SEARCH_TYPE.SPEAKERS, items);
    }

    /**
     * Exhibitors and sponsors share ExhibitorPayload, so only the SEARCH_TYPE tag set here tells
     * the two sections apart.
     */
    private SearchSection parseExhibitorsToSection() {
        List<SearchItem> items = new ArrayList<>();
        for (ExhibitorPayload payload: exhibitors) {
            items.add(new SearchItem(
                    payload.getName(),
                    new Gson().toJson(payload),
                    SEARCH_TYPE.EXHIBITORS
            ));
        }
        return new SearchSection(SEARCH_TYPE.EXHIBITORS, items);
    }

    /**
     * Tagged SPONSORS; otherwise built like the exhibitor section.
     */
    private SearchSection parseSponsorsToSection() {
        List<SearchItem> items = new ArrayList<>();
        for (ExhibitorPayload payload: sponsors) {
            items.add(new SearchItem(
                    payload.getName(),
                    new Gson().toJson(payload),
                    SEARCH_TYPE.SPONSORS
            ));
        }
        return new SearchSection(SEARCH_TYPE.SPONSORS, items);
    }
}

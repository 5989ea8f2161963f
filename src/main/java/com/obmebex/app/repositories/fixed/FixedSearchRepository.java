/*
 * Builds one fixed search response and turns it into a SearchResult through
 * SearchResultPayload.getResult, the same conversion a payload from elsewhere would take.
 */
package com.obmebex.app.repositories.fixed;

import com.obmebex.app.api.payloads.ExhibitorPayload;
import com.obmebex.app.api.payloads.SearchResultPayload;
import com.obmebex.app.api.payloads.SocialLinkPayload;
import com.obmebex.app.api.payloads.SpeakerPayload;
import com.obmebex.app.api.payloads.UserPayload;
import com.obmebex.app.internal.search.SearchResult;
import com.obmebex.app.repositories.resources.SearchRepository;

/**
 * Search repository backed by fixed in-memory values. The query is ignored: every search finds the
 * same person and exhibitor.
 */
public class FixedSearchRepository implements SearchRepository {

    @Override
    public SearchResult searchFor(String query) {
        // The person payload carries an empty social-link array rather than null.
        UserPayload person = new UserPayload(1, "John Doe", "jhon@jhon.com", "9999-8989", "Brogrammer", "Github", "Nashville",
                "android.resource://com.obmebex.app.digitalks/2130837700", new SocialLinkPayload[0], null, false, false, "");
        ExhibitorPayload exhibitor = new ExhibitorPayload(1, "Github", "android.resource://com.obmebex.app.digitalks/2130837649", null, null, null);
        // Only the user array and the first exhibitor array carry an entry; the speaker array and
        // the last exhibitor array are empty.
        return new SearchResultPayload(new UserPayload[]{person}, new SpeakerPayload[0], new ExhibitorPayload[]{exhibitor}, new ExhibitorPayload[0], true).getResult();
    }
}

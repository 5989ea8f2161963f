package com.obmebex.app.repositories.fixed;

import com.obmebex.app.repositories.resources.SessionRepository;
import com.obmebex.app.values.Session;
import com.obmebex.app.values.Speaker;
import com.obmebex.app.values.Venue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Session repository backed by fixed in-memory values, with no network access.
 */
public class FixedSessionRepository implements SessionRepository {

    @Override
    public List<Venue> fetchAll() {
        // The second venue has no sessions, so the schedule drops it.
        return Arrays.asList(new Venue("Auditório", Arrays.asList(createSession())), new Venue("Sala 2", new ArrayList<Session>()));
    }

    @Override
    public Session fetchDetails(long id) {
        // Every id yields the same session, whose id is 1.
        return createSession();
    }

    private Session createSession() {
        return Session.create(1, "Android na prática", "Como construir apps", "", new Date(4102444800000L), new Date(4102448400000L),
                Arrays.asList(Speaker.createPreview(1L, "John Doe", "android.resource://com.obmebex.app.digitalks/2130837700")), "Palestra", "Auditório");
    }
}

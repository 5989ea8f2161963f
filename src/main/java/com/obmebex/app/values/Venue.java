package com.obmebex.app.values;

import java.util.List;

/**
 * A place of the event with the sessions held there.
 */
public class Venue {

    public final String name;
    public final List<Session> sessions;

    public Venue(String name, List<Session> sessions) {
        this.name = name;
        this.sessions = sessions;
    }
}

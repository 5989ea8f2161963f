/*
 * Contract for loading the schedule as venues with their sessions, and one session's details by
 * id.
 */
package com.obmebex.app.repositories.resources;

import com.obmebex.app.values.Session;
import com.obmebex.app.values.Venue;

import java.util.List;

public interface SessionRepository {

    List<Venue> fetchAll();

    Session fetchDetails(long id);
}

/*
 * Loads the full session list grouped by venue, since the list call returns venues rather than
 * sessions, and loads single session details by id. The list falls back to an empty list and the
 * details to null on RetrofitError.
 */
package com.obmebex.app.repositories.production;

import com.obmebex.app.api.SinnapseApi;
import com.obmebex.app.repositories.resources.SessionRepository;
import com.obmebex.app.values.Session;
import com.obmebex.app.values.Venue;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class ProductionSessionRepository implements SessionRepository {

    @Override
    public List<Venue> fetchAll() {
        try {
            return SinnapseApi.getServices().fetchSessions(18).getVenues();
        } catch (RetrofitError e) {
            return new ArrayList<>();
        }
    }

    @Override
    public Session fetchDetails(long id) {
        try {
            // The long id is cast to int and the response converted with toSession.
            return SinnapseApi.getServices().fetchSessionDetails((int) id).toSession();
        } catch (RetrofitError e) {
            return null;
        }
    }
}

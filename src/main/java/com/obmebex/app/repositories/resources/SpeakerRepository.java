/*
 * Contract for paging through speakers and loading one speaker's details by id.
 */
package com.obmebex.app.repositories.resources;

import com.obmebex.app.values.Speaker;

import java.util.List;

public interface SpeakerRepository {

    List<Speaker> fetchAll(int fromId);

    Speaker fetchDetails(long id);
}

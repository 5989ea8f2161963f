/*
 * Contract for loading sponsors, as Exhibitor values, in pages and singly by id.
 */
package com.obmebex.app.repositories.resources;

import com.obmebex.app.values.Exhibitor;

import java.util.List;

public interface SponsorRepository {

    List<Exhibitor> fetchAll(int fromId);

    Exhibitor fetchDetails(long id);
}

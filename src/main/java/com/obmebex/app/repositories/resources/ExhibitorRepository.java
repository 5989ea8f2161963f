/*
 * Declares reads of exhibitors: a list starting from an id, and one exhibitor's details.
 */
package com.obmebex.app.repositories.resources;

import com.obmebex.app.values.Exhibitor;

import java.util.List;

public interface ExhibitorRepository {

    List<Exhibitor> fetchAll(int fromId);

    Exhibitor fetchDetails(long id);

}

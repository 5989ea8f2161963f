/*
 * Contract for loading summaries page by page, and one summary by its id.
 */
package com.obmebex.app.repositories.resources;

import com.obmebex.app.values.Summary;

import java.util.List;

public interface SummaryRepository {

    List<Summary> fetchAll(int fromId);

    Summary fetchDetails(long id);
}

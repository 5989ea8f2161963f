/*
 * Loads summaries from the remote API, a page at a time by offset or one by id. On RetrofitError
 * the list call returns an empty list and the details call returns null, so callers must check for
 * null.
 */
package com.obmebex.app.repositories.production;

import com.obmebex.app.api.SinnapseApi;
import com.obmebex.app.repositories.resources.SummaryRepository;
import com.obmebex.app.values.Summary;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class ProductionSummaryRepository implements SummaryRepository {

    @Override
    public List<Summary> fetchAll(int offset) {
        try {
            return SinnapseApi.getServices().fetchSummary(18, offset).getSummaries();
        } catch (RetrofitError e) {
            return new ArrayList<>();
        }
    }

    @Override
    public Summary fetchDetails(long id) {
        try {
            // The long id is cast to int, and only the summary inside the details response is
            // returned.
            return SinnapseApi.getServices().fetchSummaryDetails((int) id).getSummary();
        } catch (RetrofitError e) {
            return null;
        }
    }
}

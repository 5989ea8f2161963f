/*
 * Loads exhibitors from the remote API, a page at a time by offset or one by id. On RetrofitError
 * the list call returns an empty list and the details call returns null, so callers must handle
 * null.
 */
package com.obmebex.app.repositories.production;

import com.obmebex.app.api.SinnapseApi;
import com.obmebex.app.repositories.resources.ExhibitorRepository;
import com.obmebex.app.values.Exhibitor;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class ProductionExhibitorRepository implements ExhibitorRepository {

    @Override
    public  List<Exhibitor> fetchAll(int offset) {
        try {
            return SinnapseApi.getServices().fetchExhibitors(18, offset).getSponsors();
        } catch (RetrofitError e) {
            return new ArrayList<>();
        }
    }

    @Override
    public Exhibitor fetchDetails(long id) {
        try {
            // The long id is narrowed to int with a cast, so ids beyond int range wrap rather than
            // fail.
            return SinnapseApi.getServices().fetchExhibitorDetails((int)id).getExhibitor();
        } catch (RetrofitError e) {
            return null;
        }
    }
}

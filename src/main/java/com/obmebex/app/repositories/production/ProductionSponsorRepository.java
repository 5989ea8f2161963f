/*
 * Loads sponsors from the remote API, a page at a time by offset, and typed as Exhibitor values.
 * On RetrofitError the list falls back to an empty list and the details to null.
 */
package com.obmebex.app.repositories.production;

import com.obmebex.app.api.SinnapseApi;
import com.obmebex.app.repositories.resources.SponsorRepository;
import com.obmebex.app.values.Exhibitor;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class ProductionSponsorRepository implements SponsorRepository {

    @Override
    public List<Exhibitor> fetchAll(int offset) {
        try {
            return SinnapseApi.getServices().fetchSponsors(18, offset).getSponsors();
        } catch (RetrofitError e) {
            return new ArrayList<>();
        }
    }

    @Override
    public Exhibitor fetchDetails(long id) {
        try {
            // Details come from the exhibitor details endpoint, the same call
            // ProductionExhibitorRepository makes, so a sponsor is returned as an Exhibitor.
            return SinnapseApi.getServices().fetchExhibitorDetails((int)id).getExhibitor();
        } catch (RetrofitError e) {
            return null;
        }
    }
}

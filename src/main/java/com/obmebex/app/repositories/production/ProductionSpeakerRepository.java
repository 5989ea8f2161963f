/*
 * Loads speakers from the remote API, a page at a time by offset or one by id. On RetrofitError
 * the list call returns an empty list and the details call returns null.
 */
package com.obmebex.app.repositories.production;

import com.obmebex.app.api.SinnapseApi;
import com.obmebex.app.repositories.resources.SpeakerRepository;
import com.obmebex.app.values.Speaker;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class ProductionSpeakerRepository implements SpeakerRepository {


    @Override
    public List<Speaker> fetchAll(int offset) {
        try {
            return SinnapseApi.getServices().fetchSpeakers(18, offset).getSpeakers();
        } catch (RetrofitError e) {
            return new ArrayList<>();
        }
    }

    @Override
    public Speaker fetchDetails(long id) {
        try {
            // The long id is cast to int and the details response converted with toSpeaker.
            return SinnapseApi.getServices().fetchSpeakerDetails((int) id).toSpeaker();
        } catch (RetrofitError e) {
            return null;
        }
    }
}

/*
 * Runs a free-text search through the remote API with the stored session token and the fixed value
 * 18. On a network error it returns null, which callers must tell apart from an empty result.
 */
package com.obmebex.app.repositories.production;

import com.obmebex.app.ObmebexApplication_;
import com.obmebex.app.api.SinnapseApi;
import com.obmebex.app.authentication.UserPrefs_;
import com.obmebex.app.internal.search.SearchResult;
import com.obmebex.app.repositories.resources.SearchRepository;

import retrofit.RetrofitError;

public class ProductionSearchRepository implements SearchRepository {
    @Override
    public SearchResult searchFor(String query) {
        try {
            return SinnapseApi.getServices().search(new UserPrefs_(ObmebexApplication_.getInstance()).token().get(), 18, query).getResult();
        } catch (RetrofitError e) {
            return null;
        }
    }
}

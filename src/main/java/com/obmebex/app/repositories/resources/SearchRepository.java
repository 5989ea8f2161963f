package com.obmebex.app.repositories.resources;

import com.obmebex.app.internal.search.SearchResult;

/**
 * A null result means the search failed.
 */
public interface SearchRepository {

    SearchResult searchFor(String query);
}

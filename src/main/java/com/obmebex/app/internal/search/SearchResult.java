/*
 * Holds the sections found by one search, keeping the list it is given.
 */
package com.obmebex.app.internal.search;

import java.util.List;

public class SearchResult {
    public final List<SearchSection> sections;

    public SearchResult(List<SearchSection> sections) {
        this.sections = sections;
    }
}

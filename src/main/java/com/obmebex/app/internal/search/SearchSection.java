/*
 * A group in the search results: one search type and the items found for it.
 */
package com.obmebex.app.internal.search;

import java.util.List;

public class SearchSection {
    public final SEARCH_TYPE type;
    public final List<SearchItem> items;

    public SearchSection(SEARCH_TYPE type, List<SearchItem> items) {
        this.type = type;
        this.items = items;
    }
}

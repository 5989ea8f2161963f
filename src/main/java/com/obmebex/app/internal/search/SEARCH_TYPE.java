package com.obmebex.app.internal.search;

/**
 * The kinds of search hits, each with its section title.
 */
public enum SEARCH_TYPE {
    USERS("Pessoas"),
    SPEAKERS("Palestrantes"),
    EXHIBITORS("Expositores"),
    SPONSORS("Patrocinadores");

    private final String title;

    SEARCH_TYPE(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

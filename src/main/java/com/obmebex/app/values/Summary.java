/*
 * Immutable summary record. Its title and authors are what SummaryAdapter shows and filters on,
 * and its id is that adapter's row id.
 */
package com.obmebex.app.values;

public class Summary {

    public final long id;
    public final String title;
    public final String authors;
    public final String authorEmail;
    public final String keywords;
    public final String description;
    public final String fileUrl;

    public Summary(long id, String title, String authors, String authorEmail, String keywords, String description, String fileUrl) {
        this.id = id;
        this.title = title;
        this.authors = authors;
        this.authorEmail = authorEmail;
        this.keywords = keywords;
        this.description = description;
        this.fileUrl = fileUrl;
    }
}

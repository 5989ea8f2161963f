/*
 * Immutable value of one news item: its id, text and date, all fixed at construction.
 */
package com.obmebex.app.values;

import java.util.Date;

/**
 * One tweet of the event's timeline.
 */
public class News {

    public final long id;
    public final String text;
    public final Date date;

    public News(long id, String text, Date date) {
        this.id = id;
        this.text = text;
        this.date = date;
    }
}

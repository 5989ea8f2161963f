/*
 * Value pairing a position's id with its display name.
 */
package com.obmebex.app.values;

public class Position {

    public final int id;
    public final String name;

    public Position(int id, String name) {
        this.id = id;
        this.name = name;
    }
}

/*
 * Exhibitor repository built from fixed values. fetchAll ignores the offset and returns twenty
 * identical preview exhibitors, each with id 1. fetchDetails returns the same full exhibitor for
 * any id, so every page and every lookup gives the same data.
 */
package com.obmebex.app.repositories.fixed;

import com.obmebex.app.repositories.resources.ExhibitorRepository;
import com.obmebex.app.values.Exhibitor;

import java.util.ArrayList;
import java.util.List;

public class FixedExhibitorRepository implements ExhibitorRepository {

    @Override
    public List<Exhibitor> fetchAll(int offset) {
        List<Exhibitor> exhibitors = new ArrayList<>();

        for (int i = 0; i < 20; i++) exhibitors.add(createExhibitor());

        return exhibitors;
    }

    @Override
    public Exhibitor fetchDetails(long id) {
        return Exhibitor.create(1L, "Github", "android.resource://com.obmebex.app.digitalks/2130837649",
                "http://www.google.com", "", "Awesome Tech Company", "http://www.facebook.com", "http://www.twitter.com", null);
    }

    private Exhibitor createExhibitor() {
        return Exhibitor.createPreview(1L, "Github", "android.resource://com.obmebex.app.digitalks/2130837649");
    }
}

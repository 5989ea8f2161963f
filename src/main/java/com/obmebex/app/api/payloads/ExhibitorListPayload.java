package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;
import com.obmebex.app.values.Exhibitor;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of exhibitors or of sponsors; both lists answer in this shape.
 */
public class ExhibitorListPayload {
    @SerializedName("sponsors")
    private final ExhibitorPayload[] sponsors;

    public ExhibitorListPayload(ExhibitorPayload[] sponsors) {
        this.sponsors = sponsors;
    }

    public List<Exhibitor> getSponsors() {
        List<Exhibitor> list = new ArrayList<>();
        for (ExhibitorPayload payload : sponsors) {
            list.add(payload.getExhibitor());
        }
        return list;
    }
}

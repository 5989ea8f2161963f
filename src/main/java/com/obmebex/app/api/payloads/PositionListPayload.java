/*
 * Answer of the positions call; the Position values are read straight from the JSON.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;
import com.obmebex.app.values.Position;

import java.util.Arrays;
import java.util.List;

public class PositionListPayload {
    @SerializedName("positions")
    private final Position[] positions;

    public PositionListPayload(Position[] positions) {
        this.positions = positions;
    }

    public List<Position> getPositions() {
        // Arrays.asList is a fixed-size view over the array: set writes through to it, while add
        // or remove throws UnsupportedOperationException.
        return Arrays.asList(positions);
    }
}

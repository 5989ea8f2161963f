/*
 * Request body for the position update, carrying the user's id and the chosen position's id, both
 * as numbers.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;

public class UserUpdatePositionPayload {
    @SerializedName("userID")
    private final int userId;
    @SerializedName("positionID")
    private final int positionId;

    public UserUpdatePositionPayload(int userId, int positionId) {
        this.userId = userId;
        this.positionId = positionId;
    }
}

package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Names the person asked for friendship.
 */
public class InvitationRequestPayload {
    @SerializedName("userID")
    private final int id;

    public InvitationRequestPayload(int id) {
        this.id = id;
    }
}

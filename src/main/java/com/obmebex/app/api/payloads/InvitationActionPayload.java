package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * Names the person whose invitation is accepted or denied.
 */
public class InvitationActionPayload {
    @SerializedName("userID")
    private final int id;

    public InvitationActionPayload(int id) {
        this.id = id;
    }
}

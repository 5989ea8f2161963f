/*
 * Request body for the new-password call, naming the account by its email.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;

public class RequestNewPasswordPayload {
    @SerializedName("email")
    private final String email;

    public RequestNewPasswordPayload(String email) {
        this.email = email;
    }
}

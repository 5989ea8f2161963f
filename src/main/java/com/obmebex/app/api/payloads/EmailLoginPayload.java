/*
 * Request body for the email login call, carrying the credentials as given under "email" and
 * "password".
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;

public class EmailLoginPayload {
    @SerializedName("email")
    private final String email;
    @SerializedName("password")
    private final String password;

    public EmailLoginPayload(String email, String password) {
        this.email = email;
        this.password = password;
    }
}

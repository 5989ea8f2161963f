/*
 * Request body for sign-up, carrying the new user's name, email and password under those key
 * names.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;

public class RegisterUserPayload {
    @SerializedName("name")
    private final String name;
    @SerializedName("email")
    private final String email;
    @SerializedName("password")
    private final String password;

    public RegisterUserPayload(String name, String email, String password) {
        this.name = name;
        this.email = email;
        this.password = password;
    }
}

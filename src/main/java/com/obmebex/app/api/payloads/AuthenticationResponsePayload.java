/*
 * Holds the decoded reply to a sign-in or sign-up request: a numeric success flag, the user, a
 * token and any fields the server reported missing. Its accessors turn the flag into a boolean and
 * the user payload into a User.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;
import com.obmebex.app.values.User;

public class AuthenticationResponsePayload {
    @SerializedName("success")
    private final int success;
    @SerializedName("user")
    private final UserPayload user;
    @SerializedName("token")
    private final String token;
    @SerializedName("missing_fields")
    private final String[] missing_fields;

    public AuthenticationResponsePayload(int success, UserPayload user, String token, String[] missing_fields) {
        System.out.println("MISSING FIELDS" + missing_fields);
        this.success = success;
        this.user = user;
        this.token = token;
        this.missing_fields = missing_fields;
    }

    /**
     * Only the value 1 counts as success; 0, 2 or any other number reads as failure.
     */
    public boolean wasSuccess() {
        return success == 1;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user.toUser();
    }

    public String[] getMissingFields() {
        return missing_fields;
    }
}

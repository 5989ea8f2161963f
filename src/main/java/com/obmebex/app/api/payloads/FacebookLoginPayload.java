/*
 * Request body for Facebook login, carrying the access code under "fb_access_code".
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;

public class FacebookLoginPayload {
    @SerializedName("fb_access_code")
    private final String accessCode;

    public FacebookLoginPayload(String accessCode) {
        this.accessCode = accessCode;
    }
}

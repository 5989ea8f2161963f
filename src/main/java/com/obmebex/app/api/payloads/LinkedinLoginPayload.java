/*
 * Request body for LinkedIn login, carrying the access code under "linkedin_access_code".
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;

public class LinkedinLoginPayload {
    @SerializedName("linkedin_access_code")
    private final String accessCode;

    public LinkedinLoginPayload(String accessCode) {
        this.accessCode = accessCode;
    }
}

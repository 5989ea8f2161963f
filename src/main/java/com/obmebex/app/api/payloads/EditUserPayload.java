/*
 * Request body for the profile update PUT. It carries every editable profile field plus the user's
 * id and chosen position, written by Gson under the backend's key names.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;

public class EditUserPayload {
    @SerializedName("userID")
    private final int userId;
    @SerializedName("name")
    private final String name;
    @SerializedName("role")
    private final String role;
    @SerializedName("company")
    private final String company;
    @SerializedName("location")
    private final String location;
    @SerializedName("phone")
    private final String phone;
    @SerializedName("linkedin_access_code")
    private final String linkedinAccessCode;
    @SerializedName("fb_access_code")
    private final String fbAccessCode;
    @SerializedName("twitter")
    private final String twitterUser;
    @SerializedName("instagram")
    private final String instagramUser;
    /**
     * Gson writes a byte[] as a JSON array of numbers, one number per byte, not as a Base64
     * string.
     */
    @SerializedName("photo")
    private final byte[] photo;
    /**
     * The int fields are always sent, 0 included. By default Gson leaves out null String and array
     * fields, so an unset text field or photo is missing from the body rather than sent as null.
     */
    @SerializedName("positionID")
    private final int position;

    public EditUserPayload(int userId, String name, String role, String company, String location, String phone, String linkedinAccessCode, String fbAccessCode, String twitterUser, String instagramUser, byte[] photo, int position) {
        this.userId = userId;
        this.name = name;
        this.role = role;
        this.company = company;
        this.location = location;
        this.phone = phone;
        this.linkedinAccessCode = linkedinAccessCode;
        this.fbAccessCode = fbAccessCode;
        this.twitterUser = twitterUser;
        this.instagramUser = instagramUser;
        this.photo = photo;
        this.position = position;
    }
}

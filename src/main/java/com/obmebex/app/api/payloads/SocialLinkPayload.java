package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * One social link, such as type "Twitter" with the handle as value.
 */
public class SocialLinkPayload {
    @SerializedName("type")
    private final String type;
    @SerializedName("value")
    private final String value;

    public SocialLinkPayload(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * The first link of that type, without regard to case, or "" when there is none.
     */
    static String findUrlFor(SocialLinkPayload[] social, String media) {
        if (social != null) {
            for (SocialLinkPayload linkPayload : social) {
                if (linkPayload.getType().equalsIgnoreCase(media))
                    return linkPayload.getValue();
            }
        }
        return "";
    }
}

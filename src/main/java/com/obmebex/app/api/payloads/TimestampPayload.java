/*
 * Converts a server timestamp given in seconds into a java.util.Date.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TimestampPayload {
    /**
     * Seconds since the epoch.
     */
    @SerializedName("timestamp")
    private final long timestamp;

    public TimestampPayload(long timestamp) {
        this.timestamp = timestamp;
    }

    public Date getTime() {
        // Date takes milliseconds, so 1,500,000,000 seconds becomes 1,500,000,000,000 ms. The
        // multiply is done in long.
        return new Date(timestamp * 1000);
    }
}

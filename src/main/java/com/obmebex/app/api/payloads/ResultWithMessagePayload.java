/*
 * Generic answer for actions that only succeed or fail, with an error text beside the numeric
 * result code.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;

public class ResultWithMessagePayload {
    @SerializedName("result")
    private final int result;
    @SerializedName("error")
    private final String error;

    public ResultWithMessagePayload(int result, String error) {
        this.result = result;
        this.error = error;
    }

    /**
     * Only 1 counts as success.
     */
    public boolean isResult() {
        // So 0, 2 or any other value reads as failure, and so does a missing "result", which stays
        // 0.
        return result == 1;
    }

    public String getError() {
        return error;
    }
}

/*
 * Holds either shape of the summaries answers. Only the field that matches the call is filled; the
 * other stays null.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;
import com.obmebex.app.values.Summary;

import java.util.Arrays;
import java.util.List;

/**
 * Answers the summary list with "summaries" and one summary's details with "summary".
 */
public class SummaryListPayload {
    @SerializedName("summaries")
    private final Summary[] summaries;
    @SerializedName("summary")
    private final Summary summary;

    public SummaryListPayload(Summary[] summaries, Summary summary) {
        this.summaries = summaries;
        this.summary = summary;
    }

    /**
     * Call this only on a list answer, because Arrays.asList on a null array throws
     * NullPointerException. The result is a fixed-size view of the array.
     */
    public List<Summary> getSummaries() {
        return Arrays.asList(summaries);
    }

    public Summary getSummary() {
        return summary;
    }
}

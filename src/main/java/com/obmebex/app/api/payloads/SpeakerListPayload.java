/*
 * Maps the speakers answer, read from "eventSpeakers", to Speaker values.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;
import com.obmebex.app.values.Speaker;

import java.util.ArrayList;
import java.util.List;

public class SpeakerListPayload {
    @SerializedName("eventSpeakers")
    private final SpeakerPayload[] speakers;

    public SpeakerListPayload(SpeakerPayload[] speakers) {
        this.speakers = speakers;
    }

    public List<Speaker> getSpeakers() {
        List<Speaker> list = new ArrayList<>();
        // Converts each entry in server order. The array must be present, because a null array
        // makes the loop throw.
        for (SpeakerPayload payload : speakers) {
            list.add(payload.toSpeaker());
        }
        return list;
    }
}

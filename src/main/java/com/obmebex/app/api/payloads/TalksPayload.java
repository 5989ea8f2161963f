/*
 * Converts one talk record into a Session, turning timestamp payloads into times and nested
 * speaker payloads into Speaker values. The overload without arguments supplies an empty venue
 * name.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;
import com.obmebex.app.values.Session;
import com.obmebex.app.values.Speaker;

import java.util.ArrayList;
import java.util.List;

public class TalksPayload {
    @SerializedName("talkID")
    private final int id;
    @SerializedName("talkTitle")
    private final String title;
    @SerializedName("talkDescription")
    private final String description;
    @SerializedName("talkImageUrl")
    private final String imageUrl;
    @SerializedName("talkStartTime")
    private final TimestampPayload startTime;
    @SerializedName("talkFinishTime")
    private final TimestampPayload finishTime;
    @SerializedName("talkSpeakers")
    private final SpeakerPayload[] speakers;
    @SerializedName("talkType")
    private final String type;

    public TalksPayload(int id, String title, String description, String imageUrl, TimestampPayload startTime, TimestampPayload finishTime, SpeakerPayload[] speakers, String type) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.speakers = speakers;
        this.type = type;
    }

    /**
     * A missing start or finish timestamp is passed on as null instead of being converted, so
     * Session.create receives a null time for that end.
     */
    public Session toSession(String venueName) {
        return Session.create(id, title, description, imageUrl, startTime != null ? startTime.getTime() : null, finishTime != null ? finishTime.getTime() : null, getSpeakers(), type, venueName);
    }

    public Session toSession() {
        return toSession("");
    }

    /**
     * A null speakers array yields an empty list instead of null. Otherwise each speaker is
     * converted in order through SpeakerPayload.toSpeaker, so a speaker with no role, company or
     * location becomes a preview.
     */
    private List<Speaker> getSpeakers() {
        List<Speaker> speakerList;
        if (speakers == null) {
            speakerList = new ArrayList<Speaker>();
        } else {
            speakerList = new ArrayList<Speaker>();
            for (SpeakerPayload speakerPayload: speakers) {
                speakerList.add(speakerPayload.toSpeaker());
            }
        }
        return speakerList;
    }
}

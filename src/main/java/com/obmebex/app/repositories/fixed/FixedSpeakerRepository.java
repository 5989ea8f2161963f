package com.obmebex.app.repositories.fixed;

import com.obmebex.app.repositories.resources.SpeakerRepository;
import com.obmebex.app.values.Session;
import com.obmebex.app.values.Speaker;

import java.util.ArrayList;
import java.util.List;

/**
 * Speaker repository backed by fixed in-memory values, with no network access.
 */
public class FixedSpeakerRepository implements SpeakerRepository {

    @Override
    public List<Speaker> fetchAll(int offset) {
        List<Speaker> speakers = new ArrayList<>();
        // The offset is ignored, so every page returns the same 10 identical previews.
        for (int i = 0; i < 10; i++) speakers.add(Speaker.createPreview(1L, "John Doe", "android.resource://com.obmebex.app.digitalks/2130837700"));
        return speakers;
    }

    @Override
    public Speaker fetchDetails(long id) {
        // Every id yields the same speaker, whose id is 1, with the fixed session as his talk.
        List<Session> talks = new ArrayList<>();
        talks.add(new FixedSessionRepository().fetchDetails(1L));
        return Speaker.create(1L, "John Doe", "android.resource://com.obmebex.app.digitalks/2130837700", "Desenvolvedor Android há dez anos.",
                "Brogrammer", "Github", "Nashville", "http://www.facebook.com", "", talks, "");
    }
}

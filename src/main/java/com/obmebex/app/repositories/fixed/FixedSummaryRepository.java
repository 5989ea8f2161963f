package com.obmebex.app.repositories.fixed;

import com.obmebex.app.repositories.resources.SummaryRepository;
import com.obmebex.app.values.Summary;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary repository backed by fixed in-memory values, with no network access.
 */
public class FixedSummaryRepository implements SummaryRepository {

    @Override
    public List<Summary> fetchAll(int offset) {
        List<Summary> summaries = new ArrayList<>();
        // The offset is ignored, so every page returns the same 5 identical summaries.
        for (int i = 0; i < 5; i++) summaries.add(fetchDetails(1L));
        return summaries;
    }

    @Override
    public Summary fetchDetails(long id) {
        // Every id yields the same summary, whose id is 1.
        return new Summary(1L, "Apps em tempo real", "John Doe", "jhon@jhon.com", "android, chat",
                "Um estudo sobre mensagens em tempo real.", "http://www.google.com");
    }
}

package com.obmebex.app.repositories.fixed;

import com.obmebex.app.repositories.resources.NewsRepository;
import com.obmebex.app.values.News;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import twitter4j.Twitter;

/**
 * News repository backed by fixed in-memory values; the Twitter instance is not used.
 */
public class FixedNewsRepository implements NewsRepository {

    @Override
    public List<News> fetch(Twitter twitter, long maxId) {
        List<News> news = new ArrayList<>();
        // Only the first page has news, so scrolling for older ones ends the list.
        if (maxId == -1) {
            for (int i = 10; i > 0; i--) news.add(new News(i, "Novidade número " + i, new Date(1500000000000L + i * 60000L)));
        }
        return news;
    }
}

package com.obmebex.app.repositories.resources;

import com.obmebex.app.values.News;

import java.util.List;

import twitter4j.Twitter;

public interface NewsRepository {

    /**
     * A maxId of -1 asks for the newest page.
     */
    List<News> fetch(Twitter twitter, long maxId);
}

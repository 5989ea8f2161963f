/*
 * Fetches a fixed account's Twitter user timeline through twitter4j, one page at a time. Each
 * Status becomes a News value of id, text and creation time. A TwitterException yields an empty
 * list.
 */
package com.obmebex.app.repositories.production;

import com.obmebex.app.repositories.resources.NewsRepository;
import com.obmebex.app.values.News;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class ProductionNewsRepository implements NewsRepository {

    @Override
    public List<News> fetch(Twitter twitter, long maxId) {
        try {

            // maxId of -1 loads the latest page; otherwise loads tweets older than maxId
            ResponseList<Status> statuses = maxId == -1 ? twitter.timelines().getUserTimeline("digitalksmkt") : twitter.timelines().getUserTimeline("digitalksmkt", new Paging().maxId(maxId - 1));
            return processTweets(statuses);
        } catch (TwitterException e) {
            return new ArrayList<News>();
        }
    }

    private List<News> processTweets(ResponseList<Status> statuses) {
        List<News> allTweets = new ArrayList<News>();
        // Keeps the order in which twitter4j returned the statuses.
        for (Status status : statuses) {
            allTweets.add(new News(status.getId(),status.getText(),status.getCreatedAt()));
        }
        return allTweets;
    }
}

/*
 * Lists news rows, each showing a news item's text and its date formatted by DatePresenter, from a
 * list held by reference. A row is inflated from news_item only when no recycled row is offered.
 */
package com.obmebex.app.internal.explore.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmebex.app.R;
import com.obmebex.app.internal.presenters.DatePresenter;
import com.obmebex.app.values.News;

import java.util.List;

/**
 * One row a tweet: its text and date, over the list the activity fills.
 */
public class NewsAdapter extends BaseAdapter {

    private final List<News> news;
    private final Context context;

    public NewsAdapter(List<News> news, Context context) {
        this.news = news;
        this.context = context;
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public News getItem(int i) {
        return news.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id comes from the news item rather than the position, so it stays with that item
        // when the list shifts.
        return news.get(i).id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is, and both text views are set anew below, so no earlier
        // content survives. Inflating with attachToRoot false leaves attaching the row to the
        // list.
        View row = view != null ? view : LayoutInflater.from(context).inflate(R.layout.news_item, viewGroup, false);
        ((TextView) row.findViewById(R.id.text)).setText(news.get(i).text);
        ((TextView) row.findViewById(R.id.date)).setText(DatePresenter.present(news.get(i).date));
        return row;
    }
}

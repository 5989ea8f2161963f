/*
 * Shows only the summaries from the source list whose title or authors contain the filter text,
 * ignoring case. getCount, getItem and getView all read the shown list, which starts empty.
 * Nothing appears until a filter run has published a result, so showing everything takes a run
 * with empty text. Each run scans the whole source list.
 */
package com.obmebex.app.internal.explore.summary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.obmebex.app.R;
import com.obmebex.app.values.Summary;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the summaries of the list it is given whose title or authors hold the filter's text,
 * without regard to case. The rows are recomputed on every filter run.
 */
public class SummaryAdapter extends BaseAdapter implements Filterable {

    private final List<Summary> summaries;
    private final Context context;
    /**
     * Starts empty and is replaced whole by each published result; it is never the source list
     * itself.
     */
    private List<Summary> shown = new ArrayList<>();

    public SummaryAdapter(List<Summary> summaries, Context context) {
        this.summaries = summaries;
        this.context = context;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Summary getItem(int i) {
        return shown.get(i);
    }

    @Override
    public long getItemId(int i) {
        return shown.get(i).id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View row = view != null ? view : LayoutInflater.from(context).inflate(R.layout.summary_item, viewGroup, false);
        ((TextView) row.findViewById(R.id.title)).setText(shown.get(i).title);
        ((TextView) row.findViewById(R.id.authors)).setText(shown.get(i).authors);
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // Null text becomes the empty query, which every non-null field contains, so it
                // matches all summaries that have a title or authors.
                String query = text == null ? "" : text.toString().toLowerCase(Locale.getDefault());
                List<Summary> matches = new ArrayList<>();
                // performFiltering runs on a worker thread, so the loop walks a copy taken at its
                // start rather than the source list.
                for (Summary summary : new ArrayList<>(summaries)) {
                    if (contains(summary.title, query) || contains(summary.authors, query)) matches.add(summary);
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // publishResults runs on the UI thread, so the shown list is swapped there just
                // before the views refresh.
                shown = (List<Summary>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private static boolean contains(String field, String query) {
        // A null field never matches, not even the empty query. Both sides are lowercased in the
        // default locale, so the query "ana" matches the authors "Mariana Souza".
        return field != null && field.toLowerCase(Locale.getDefault()).contains(query);
    }
}

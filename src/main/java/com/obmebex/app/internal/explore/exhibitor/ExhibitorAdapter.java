/*
 * Feeds a grid with one ExhibitorPreviewItem per exhibitor in the list it holds by reference. A
 * recycled item is reused when the grid offers one; otherwise a new item is built. Either way the
 * item is bound to the exhibitor at that position.
 */
package com.obmebex.app.internal.explore.exhibitor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obmebex.app.values.Exhibitor;

import java.util.List;

/**
 * Grid of exhibitor photos over the list the activity fills.
 */
public class ExhibitorAdapter extends BaseAdapter {

    private final List<Exhibitor> exhibitors;
    private final Context context;

    public ExhibitorAdapter(List<Exhibitor> exhibitors, Context context) {
        this.exhibitors = exhibitors;
        this.context = context;
    }

    @Override
    public int getCount() {
        return exhibitors.size();
    }

    @Override
    public Exhibitor getItem(int i) {
        return exhibitors.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so an exhibitor's id shifts whenever the list above it changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only a recycled view of this exact type is reused; null or any other view leads to a
        // newly built item.
        ExhibitorPreviewItem item = view instanceof ExhibitorPreviewItem ? (ExhibitorPreviewItem) view : ExhibitorPreviewItem_.build(context);
        item.bind(exhibitors.get(i));
        return item;
    }
}

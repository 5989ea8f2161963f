/*
 * Header row of the search result list, inflated from a layout by AndroidAnnotations. bind shows
 * the title of a section's search type in its text view.
 */
package com.obmebex.app.internal.search;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmebex.app.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.search_group_item)
public class SearchGroupViewHolder extends RelativeLayout {

    @ViewById
    protected TextView text;

    public SearchGroupViewHolder(Context context) {
        super(context);
    }

    public void bind(SearchSection section) {
        text.setText(section.type.getTitle());
    }
}

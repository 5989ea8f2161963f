/*
 * Backs an expandable list in which each search section is a group headed by a
 * SearchGroupViewHolder. Each item of a section is a child row showing the item's display name.
 * Sections and their item lists are read live, without copying. Ids are plain positions and
 * hasStableIds is false, so rows cannot be matched by id across data changes.
 */
package com.obmebex.app.internal.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obmebex.app.R;

import java.util.List;

/**
 * One group a section, one row a hit.
 */
public class SearchAdapter extends BaseExpandableListAdapter {

    private final List<SearchSection> sections;
    private final Context context;

    public SearchAdapter(List<SearchSection> sections, Context context) {
        this.sections = sections;
        this.context = context;
    }

    @Override public int getGroupCount() {
        return sections.size();
    }

    @Override public int getChildrenCount(int groupPosition) {
        // The section's items list sets how many rows appear under the group; an empty list gives
        // a header with no children.
        return sections.get(groupPosition).items.size();
    }

    @Override public SearchSection getGroup(int groupPosition) {
        return sections.get(groupPosition);
    }

    @Override public SearchItem getChild(int groupPosition, int childPosition) {
        return sections.get(groupPosition).items.get(childPosition);
    }

    @Override public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override public boolean hasStableIds() {
        return false;
    }

    @Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Only a recycled SearchGroupViewHolder is reused; otherwise a new one is built, and it is
        // bound either way.
        SearchGroupViewHolder holder = convertView instanceof SearchGroupViewHolder ? (SearchGroupViewHolder) convertView : SearchGroupViewHolder_.build(context);
        holder.bind(getGroup(groupPosition));
        return holder;
    }

    @Override public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows come from search_item, and attachToRoot is false so the list attaches them
        // itself.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
        ((TextView) row.findViewById(R.id.text)).setText(getChild(groupPosition, childPosition).displayName);
        return row;
    }

    /**
     * Every hit row is selectable, so the list reports clicks on all of them.
     */
    @Override public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

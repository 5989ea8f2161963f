/*
 * Adapts a list of venues, each with its sessions, to an expandable list, with venues as group
 * rows and sessions as child rows. A recycled view is reused when it has the matching type;
 * otherwise a new one is built, and the row is then bound to the data at its position.
 */
package com.obmebex.app.internal.explore.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.obmebex.app.values.Session;
import com.obmebex.app.values.Venue;

import java.util.List;

public class ScheduleAdapter extends BaseExpandableListAdapter {

  /**
   * Held by reference, not copied; positions index straight into it and into each venue's
   * sessions.
   */
  private final List<Venue> venues;
  private final Context context;

  public ScheduleAdapter(List<Venue> data, Context context) {
    this.venues = data;
    this.context = context;
  }

  @Override public int getGroupCount() {
    return venues.size();
  }

  @Override public int getChildrenCount(int groupPosition) {
    return venues.get(groupPosition).sessions.size();
  }

  @Override public Venue getGroup(int groupPosition) {
    return venues.get(groupPosition);
  }

  @Override public Session getChild(int groupPosition, int childPosition) {
    return venues.get(groupPosition).sessions.get(childPosition);
  }

  /**
   * Ids are just positions, which is why hasStableIds reports false.
   */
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
    VenueViewHolder holder;
    // A recycled view of another type, or no view at all, gets a new holder built from the
    // generated subclass.
    if (convertView != null && convertView instanceof VenueViewHolder) {
      holder = (VenueViewHolder) convertView;
    } else {
      holder = VenueViewHolder_.build(context);
    }
    // Binding runs every time, so a reused view shows the row now at this position.
    holder.bind(venues.get(groupPosition));
    return holder;
  }

  @Override public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    SessionViewHolder holder;
    if (convertView != null && convertView instanceof SessionViewHolder) {
      holder = (SessionViewHolder) convertView;
    } else {
      holder = SessionViewHolder_.build(context);
    }
    holder.bind(venues.get(groupPosition).sessions.get(childPosition));
    return holder;
  }

  @Override public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }
}

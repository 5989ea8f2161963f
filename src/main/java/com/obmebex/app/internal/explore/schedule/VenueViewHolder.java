/*
 * Group header view that shows a venue's name. The name view is injected once venue_item is
 * inflated, so bind works only on a built view.
 */
package com.obmebex.app.internal.explore.schedule;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmebex.app.R;
import com.obmebex.app.values.Venue;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Group header of the schedule: the venue's name.
 */
@EViewGroup(R.layout.venue_item)
public class VenueViewHolder extends RelativeLayout {

  @ViewById protected TextView name;

  public VenueViewHolder(Context context) {
    super(context);
  }

  public void bind(Venue venue) {
    name.setText(venue.name);
  }
}

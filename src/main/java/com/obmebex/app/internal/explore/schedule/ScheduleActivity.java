/*
 * Shows venues as groups of an expandable list, with their sessions as children, and opens a
 * detail screen for a tapped session. After the views are bound, the schedule is fetched off the
 * main thread and handed to renderSchedule on the UI thread. renderSchedule filters out venues
 * without sessions and stores the result in venues. The click listener indexes that same list, so
 * group and child positions must keep matching the adapter's data.
 */
package com.obmebex.app.internal.explore.schedule;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;

import com.obmebex.app.R;
import com.obmebex.app.internal.explore.schedule.session.SessionDetailsActivity_;
import com.obmebex.app.repositories.Repository;
import com.obmebex.app.values.Session;
import com.obmebex.app.values.Venue;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.schedule)
public class ScheduleActivity extends AppCompatActivity {

  @ViewById protected Toolbar toolbar;
  @ViewById protected ExpandableListView scheduleList;

  /**
   * Null until the first render, then set to the filtered list that was given to the adapter.
   */
  private List<Venue> venues;

  @AfterViews protected void setupToolbar() {
    setSupportActionBar(toolbar);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
  }

  @AfterViews protected void setupScheduleClick() {
    scheduleList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Positions map straight into venues because the adapter was built from this list; e.g. if
        // filtering leaves groups [A, C], tapping group 1, child 0 opens C's first session.
        sessionSelected(venues.get(groupPosition).sessions.get(childPosition),venues.get(groupPosition));
        return true;
      }
    });
  }

  @AfterViews protected void showScheduleList() {
    fetchSchedule();
  }

  @Background protected void fetchSchedule() {
    renderSchedule(Repository.get().forSession().fetchAll());
  }

  @UiThread protected void renderSchedule(List<Venue> data) {
    venues = removeEmptyGroups(data);
    scheduleList.setAdapter(new ScheduleAdapter(venues, this));

    for (int i = 0; i < venues.size(); i++) {
      scheduleList.expandGroup(i);
    }

    ScheduleAdapter customExpandAdapter = (ScheduleAdapter) scheduleList.getExpandableListAdapter();
    if (customExpandAdapter != null) {
      for (int i = 0; i < customExpandAdapter.getGroupCount(); i++) {
        scheduleList.collapseGroup(i);
      }
    }
  }

  /**
   * Keeps the order and drops venues with zero sessions, so [A(2), B(0), C(1)] becomes [A, C]; the
   * input list is not modified.
   */
  public List<Venue> removeEmptyGroups(List<Venue> oldList) {
    List<Venue> newList = new ArrayList<>();
    for (Venue data : oldList) {
      if (data.sessions.size() > 0) {
        newList.add(data);
      }
    }
    return newList;
  }

  private void sessionSelected(Session session,Venue venue) {
    // Passes id, title, venue name and type as extras; the detail screen fetches the rest of the
    // session by id.
    SessionDetailsActivity_.intent(this).id(session.id).title(session.title).venueName(venue.name).type(session.type).start();
  }

  @OptionsItem(android.R.id.home) protected void homeSelected() {
    finish();
  }
}

/*
 * Row view for one session in the schedule list, inflated from the session item layout with its
 * text views injected by id. bind fills in the title, the speakers, the date and a start-to-finish
 * time range through the presenter helpers, and it can only run once the views have been injected.
 */
package com.obmebex.app.internal.explore.schedule;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmebex.app.R;
import com.obmebex.app.internal.presenters.DatePresenter;
import com.obmebex.app.internal.presenters.SessionSpeakersPresenter;
import com.obmebex.app.internal.presenters.TimePresenter;
import com.obmebex.app.values.Session;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.session_item)
public class SessionViewHolder extends RelativeLayout {

  @ViewById protected TextView title;
  @ViewById protected TextView presenters;
  @ViewById protected TextView date;
  @ViewById protected TextView time;

  public SessionViewHolder(Context context) {
    super(context);
  }

  public void bind(Session session) {
    title.setText(session.title);
    // The speaker text also depends on the session type.
    presenters.setText(SessionSpeakersPresenter.present(session.type, session.speakers));
    date.setText(DatePresenter.present(session.startTime));
    time.setText(TimePresenter.present(session.startTime, session.finishTime));
  }
}

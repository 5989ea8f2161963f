/*
 * Shows one session's details and lets the user schedule a reminder notification before it starts.
 * The id, title, venue name and type arrive as intent extras. Once the views are bound, the
 * toolbar is set up, an analytics event is sent, and the full session is fetched by id off the
 * main thread and rendered on the UI thread. The rendered session is kept in a field that the
 * reminder flow reads.
 */
package com.obmebex.app.internal.explore.schedule.session;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obmebex.app.R;
import com.obmebex.app.analytics.AnalyticsHolder;
import com.obmebex.app.internal.presenters.DatePresenter;
import com.obmebex.app.internal.presenters.SessionSpeakersPresenter;
import com.obmebex.app.internal.presenters.TimePresenter;
import com.obmebex.app.notification.NotificationPublisher;
import com.obmebex.app.repositories.Repository;
import com.obmebex.app.values.Session;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.session_details)
public class SessionDetailsActivity extends AppCompatActivity {

  /**
   * Milliseconds in one second.
   */
  private static final int SECOND = 1000;

  /**
   * Extras are injected from the launching intent; venueName is shown as it arrives and is never
   * fetched again.
   */
  @Extra protected long id;
  @Extra protected String title;
  @Extra protected String venueName;
  @Extra protected String type;

  @ViewById protected Toolbar toolbar;
  @ViewById protected ImageView cover;
  @ViewById protected TextView sessionTitle;
  @ViewById protected TextView presenters;
  @ViewById protected TextView date;
  @ViewById protected TextView time;
  @ViewById protected TextView categoryHeader;
  @ViewById protected TextView category;
  @ViewById protected View venueDivider;
  @ViewById protected TextView venueHeader;
  @ViewById protected TextView venue;
  @ViewById protected View descriptionDivider;
  @ViewById protected TextView descriptionHeader;
  @ViewById protected TextView description;

  private Session session;

  @AfterViews protected void setupToolbar() {
    setSupportActionBar(toolbar);

    // Shows the type extra until the fetched session replaces it in renderSession.
    getSupportActionBar().setTitle(type);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    // Called here so the detail fetch starts only after the action bar exists, because
    // renderSession sets its title.
    showSessionDetails();
  }

  protected void showSessionDetails() {
    sendEvent();
    fetchSessionDetails();
  }

  private void sendEvent() {
    HashMap<String, String> properties = new HashMap<>();
    // Both values come from extras, so the event is sent even if the fetch later fails.
    properties.put("talk id", String.valueOf(id));
    properties.put("talk name", title);
    AnalyticsHolder.registerEvent("Talk Selected", properties);
  }

  @Background protected void fetchSessionDetails() {
    renderSession(Repository.get().forSession().fetchDetails(id));
  }

  @UiThread protected void renderSession(Session session) {
    // A null session means the fetch failed. Nothing is left to show, so the screen closes.
    if (session == null) {
      Toast.makeText(this, "Erro ao buscar os dados, verifique a conex\u00e3o e tente novamente", Toast.LENGTH_SHORT).show();
      finish();
      return;
    }

    // A null or empty cover URL is swapped for a fixed non-empty string so that load always gets a
    // path; the placeholder is shown while the image loads.
    Picasso.with(this).load(session.coverUrl != null && !session.coverUrl.isEmpty() ? session.coverUrl : "EMPTY_PATH").placeholder(R.drawable.cover_placeholder).into(cover);

    getSupportActionBar().setTitle(session.type);
    sessionTitle.setText(session.title);
    presenters.setText(SessionSpeakersPresenter.presentSimplified(session.speakers));
    date.setText(DatePresenter.present(session.startTime));
    time.setText(TimePresenter.present(session.startTime, session.finishTime));

    category.setText(session.type);
    // Each optional section is hidden as a whole, header and divider included, when its text is
    // null or empty.
    if(session.type == null || session.type.isEmpty()) {
      categoryHeader.setVisibility(View.GONE);
      category.setVisibility(View.GONE);
    }

    venue.setText(venueName);
    if(venueName == null || venueName.isEmpty()) {
      venueDivider.setVisibility(View.GONE);
      venueHeader.setVisibility(View.GONE);
      venue.setVisibility(View.GONE);
    }

    description.setText(session.description);
    if(session.description == null || session.description.isEmpty()) {
      descriptionDivider.setVisibility(View.GONE);
      descriptionHeader.setVisibility(View.GONE);
      description.setVisibility(View.GONE);
    }

    // remember() and setAlarm() read this field. It stays null until a fetch has been rendered,
    // and remember() does nothing until then.
    this.session = session;
  }

  @Click protected void remember() {
    if (session == null) return;

    // Both checks compare against the current wall-clock time. A session that has started and
    // finished gives an "already ended" toast, one that has started but not finished gives a
    // "happening now" toast, and only a future start offers reminder choices.
    if(session.startTime.getTime() < new Date().getTime()){
      if(session.finishTime.getTime() < new Date().getTime()){
        Toast.makeText(this, "Esta "+ session.type +" já terminou." , Toast.LENGTH_SHORT).show();
      }
      else{
        Toast.makeText(this, "Esta "+ session.type +" está acontecendo agora." , Toast.LENGTH_SHORT).show();
      }
    }
    else {

      new AlertDialog.Builder(this)
          .setTitle("Lembrete para:")
          .setItems(new CharSequence[]{"15 minutos antes", "30 minutos antes", "45 minutos antes"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
              // Item index 0, 1 or 2 maps to 15, 30 or 45 minutes before the start.
              int howMuch = (which + 1) * 15;
              setAlarm(howMuch);
            }
          }).setNegativeButton("Cancelar", null)
          .show();
    }
  }

  private void setAlarm(int minutes) {

    Intent notificationIntent = new Intent(this, NotificationPublisher.class);
    // These extra keys are what NotificationPublisher receives with the broadcast.
    notificationIntent.putExtra("not_id", 1);
    notificationIntent.putExtra("not_title", "Lembrete de " + session.type);
    notificationIntent.putExtra("not_message", session.type + " " + session.title + " começará em " + minutes + " minutos, não perca!");
    // The request code and target are the same each time, so FLAG_UPDATE_CURRENT updates the
    // extras of the existing PendingIntent, and setting an alarm with an equal PendingIntent
    // replaces the earlier alarm; only the latest reminder stays scheduled.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 9090, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    // The offset is in milliseconds: for 30 minutes it is 60 * 1000 * 30 = 1,800,000 ms before the
    // start. A start closer than that to now gives a time already in the past, which AlarmManager
    // fires right away.
    long futureInMillis = session.startTime.getTime() - 60 * SECOND * minutes;

    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    // RTC_WAKEUP schedules against wall-clock time and wakes the device when the alarm fires.
    alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);

    Toast.makeText(this, "Lembrete criado com sucesso!", Toast.LENGTH_SHORT).show();
  }

  @OptionsItem(android.R.id.home) protected void homeSelected() {
    finish();
  }
}

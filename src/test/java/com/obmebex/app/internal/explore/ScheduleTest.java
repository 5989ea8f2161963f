/*
 * Covers the schedule list and the session details screen, with no one signed in. openSession
 * holds background tasks so it can tap the reminder button before the session has loaded, then
 * runs the fetch. The reminder test chooses an item in the dialog and checks the alarm time. It
 * then fires the alarm's PendingIntent itself and checks the resulting notification. Stopping the
 * server gives the failure path, and an ended session checks hidden fields and the toast-only
 * reminder.
 */
package com.obmebex.app.internal.explore;

import static com.obmebex.app.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obmebex.app.R;
import com.obmebex.app.TestBackend;
import com.obmebex.app.internal.explore.schedule.ScheduleActivity_;
import com.obmebex.app.internal.explore.schedule.ScheduleAdapter;
import com.obmebex.app.internal.explore.schedule.session.SessionDetailsActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The schedule, and the session details with its reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Running(false) starts the server without logging in; the failure test stops it early through
     * backend.server.
     */
    @Rule
    public final TestBackend.Running backend = new TestBackend.Running(false);

    /**
     * Returns a details screen whose session has loaded, after proving that an early reminder tap
     * shows neither a dialog nor a toast.
     */
    private static SessionDetailsActivity_ openSession(long id, String venueName) {
        Intent intent = SessionDetailsActivity_.intent(RuntimeEnvironment.getApplication()).id(id).title("t").venueName(venueName).type("Palestra").get();
        List<Runnable> held = TestBackend.holdBackground();
        SessionDetailsActivity_ activity = Robolectric.buildActivity(SessionDetailsActivity_.class, intent).setup().get();
        // A tap before the session has arrived does nothing.
        activity.findViewById(R.id.remember).performClick();
        // Robolectric resets the latest dialog and toast between tests, so null here means this
        // tap showed nothing.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
        TestBackend.runHeld(held);
        // A non-empty title proves the held fetch ran and its result was applied.
        assertTrue(((TextView) activity.findViewById(R.id.sessionTitle)).length() > 0);
        return activity;
    }

    @Test
    public void scheduleDropsEmptyVenuesAndATapOpensTheSession() {
        ScheduleActivity_ activity = Robolectric.setupActivity(ScheduleActivity_.class);
        final ExpandableListView list = activity.findViewById(R.id.scheduleList);
        // The adapter is only set once the schedule arrives, so null means it is still loading.
        waitFor(() -> list.getExpandableListAdapter() != null);
        ScheduleAdapter adapter = (ScheduleAdapter) list.getExpandableListAdapter();
        // Venues with no sessions are dropped, leaving two groups, the first with two sessions.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("Auditório", adapter.getGroup(0).name);
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("Sala 2", adapter.getGroup(1).name);

        // Children of a collapsed group have no flat position, so group 1 is expanded and laid out
        // first.
        list.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        // getPackedPositionForChild(1, 0) packs group 1, child 0; getFlatListPosition turns that
        // into the row index performItemClick expects.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SessionDetailsActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals(2L, started.getLongExtra("id", 0));
        assertEquals("Sala 2", started.getStringExtra("venueName"));
        // The id, venueName and type extras are taken from the tapped session.
        assertEquals("Workshop", started.getStringExtra("type"));
    }

    @Test
    public void aFutureSessionShowsItsFieldsAndItsReminderPostsANotification() throws Exception {
        SessionDetailsActivity_ activity = openSession(1, "Auditório");
        assertEquals("Nuvem sem mistério", ((TextView) activity.findViewById(R.id.sessionTitle)).getText().toString());
        assertEquals("Mariana Costa, Paulo Reis", ((TextView) activity.findViewById(R.id.presenters)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.description).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.venue).getVisibility());

        activity.findViewById(R.id.remember).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the reminder dialog's list is chosen; the expected trigger below shows that it
        // maps to 30 minutes ahead.
        dialog.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lembrete criado com sucesso!", ShadowToast.getTextOfLatestToast());

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // 30 * 60 * 1000 = 1,800,000 ms, so the alarm must fire at 4102477200000 - 1800000 =
        // 4102475400000.
        assertEquals(4102477200000L - 30 * 60 * 1000, alarm.getTriggerAtMs());

        // Sending the alarm's PendingIntent by hand triggers what the system would send at that
        // time; idling lets it post notification 1.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(notifications).getNotification(1);
        assertNotNull(reminder);
        // The title ends with "Palestra", the type extra that openSession puts in the intent.
        assertEquals("Lembrete de Palestra", shadowOf(reminder).getContentTitle().toString());
    }

    @Test
    public void aFailedFetchToastsAndCloses() {
        // Stopping the server before the activity starts makes its fetch fail.
        backend.server.stop();
        Intent intent = SessionDetailsActivity_.intent(RuntimeEnvironment.getApplication()).id(1).title("t").get();
        final SessionDetailsActivity_ activity = Robolectric.buildActivity(SessionDetailsActivity_.class, intent).setup().get();
        waitFor(activity::isFinishing);
        assertEquals("Erro ao buscar os dados, verifique a conexão e tente novamente", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFinishedSessionHidesEmptyFieldsAndOnlyToasts() {
        // Session 2 has ended, and no venueName extra is passed.
        SessionDetailsActivity_ activity = openSession(2, null);
        assertEquals(View.GONE, activity.findViewById(R.id.description).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.venueHeader).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.category).getVisibility());

        activity.findViewById(R.id.remember).performClick();
        // The toast says "Workshop", not the intent's "Palestra", so the type here comes from the
        // fetched session.
        assertEquals("Esta Workshop já terminou.", ShadowToast.getTextOfLatestToast());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // An ended session schedules no alarm.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}

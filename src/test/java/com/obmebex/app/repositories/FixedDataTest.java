/*
 * Sets the Repository.FIXED_DATA_SETTING system property before each test and clears it after. The
 * test then opens the schedule, speaker details, exhibitor list and person profile screens and
 * checks they show the fixed entries. No TestBackend rule is used, so every screen gets its data
 * without a server. A contact request still moves the profile button to its waiting state, and the
 * chat token list stays empty.
 */
package com.obmebex.app.repositories;

import static com.obmebex.app.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.app.R;
import com.obmebex.app.internal.explore.exhibitor.ExhibitorListActivity_;
import com.obmebex.app.internal.explore.schedule.ScheduleActivity_;
import com.obmebex.app.internal.explore.schedule.ScheduleAdapter;
import com.obmebex.app.internal.explore.speakers.details.SpeakerDetailsActivity_;
import com.obmebex.app.internal.people.profile.PersonProfileActivity_;
import com.obmebex.app.values.Exhibitor;
import com.obmebex.app.values.wrappers.PersonWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With the fixed data setting on, the screens show the fixed data and no backend is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class FixedDataTest {

    @Before
    public void setUp() {
        // Set in @Before so the property is in place before the test builds any screen.
        System.setProperty(Repository.FIXED_DATA_SETTING, "true");
    }

    @After
    public void tearDown() {
        // System properties live for the whole JVM, so clearing the setting keeps it out of later
        // test classes.
        System.clearProperty(Repository.FIXED_DATA_SETTING);
    }

    @Test
    public void screensShowTheFixedData() {
        final ExpandableListView schedule = Robolectric.setupActivity(ScheduleActivity_.class).findViewById(R.id.scheduleList);
        // The list has no adapter right after setup, so the test polls until one is attached.
        waitFor(() -> schedule.getExpandableListAdapter() != null);
        assertEquals(1, schedule.getExpandableListAdapter().getGroupCount());
        assertEquals("Android na prática", ((ScheduleAdapter) schedule.getExpandableListAdapter()).getChild(0, 0).title);

        Intent speaker = SpeakerDetailsActivity_.intent(RuntimeEnvironment.getApplication()).id(1).name("John Doe").get();
        final SpeakerDetailsActivity_ speakerDetails = Robolectric.buildActivity(SpeakerDetailsActivity_.class, speaker).setup().get();
        // A single talk row under talksWrapper shows the speaker's details have loaded.
        waitFor(() -> ((LinearLayout) speakerDetails.findViewById(R.id.talksWrapper)).getChildCount() == 1);
        assertEquals("Brogrammer / Github", ((TextView) speakerDetails.findViewById(R.id.roleAndCompany)).getText().toString());

        final GridView grid = Robolectric.setupActivity(ExhibitorListActivity_.class).findViewById(R.id.exhibitorList);
        // The grid fills after setup, so the wait is for at least 20 items before the first is
        // checked by name.
        waitFor(() -> grid.getAdapter().getCount() >= 20);
        assertEquals("Github", ((Exhibitor) grid.getAdapter().getItem(0)).name);

        Intent person = PersonProfileActivity_.intent(RuntimeEnvironment.getApplication())
                .wrapper(new PersonWrapper(Repository.get().forPeople().fetchDetails(1))).get();
        final PersonProfileActivity_ profile = Robolectric.buildActivity(PersonProfileActivity_.class, person).setup().get();
        final TextView label = profile.findViewById(R.id.buttonText);
        waitFor(() -> label.length() > 0);
        assertEquals("Brogrammer na Github", ((TextView) profile.findViewById(R.id.roleAndCompany)).getText().toString());
        // Requesting contact with fixed data still moves the label to the waiting state.
        profile.findViewById(R.id.addToContacts).performClick();
        waitFor(() -> "Aguardando solicitação".equals(label.getText().toString()));
        assertTrue(Repository.get().forChat().getChatsToken().isEmpty());
    }
}

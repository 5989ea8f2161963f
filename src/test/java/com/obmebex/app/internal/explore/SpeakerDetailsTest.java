package com.obmebex.app.internal.explore;

import static com.obmebex.app.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.app.R;
import com.obmebex.app.TestBackend;
import com.obmebex.app.internal.explore.schedule.session.SessionDetailsActivity_;
import com.obmebex.app.internal.explore.speakers.details.SpeakerDetailsActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J4: a speaker's details and talks.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerDetailsTest {

    @Rule
    public final TestBackend.Running backend = new TestBackend.Running(false);

    @Test
    public void speakerShowsDetailsAndATappedTalkOpensTheSession() {
        Intent intent = SpeakerDetailsActivity_.intent(RuntimeEnvironment.getApplication()).id(2).name("Paulo Reis").get();
        SpeakerDetailsActivity_ activity = Robolectric.buildActivity(SpeakerDetailsActivity_.class, intent).setup().get();
        final LinearLayout talks = activity.findViewById(R.id.talksWrapper);
        waitFor(() -> talks.getChildCount() > 0);

        assertEquals("Paulo Reis", ((TextView) activity.findViewById(R.id.speakerName)).getText().toString());
        assertEquals("Designer / Pixel Forte", ((TextView) activity.findViewById(R.id.roleAndCompany)).getText().toString());
        assertEquals("Pesquisa interfaces para celulares.", ((TextView) activity.findViewById(R.id.bio)).getText().toString());
        assertEquals(2, talks.getChildCount());
        assertEquals("Interfaces que falam", ((TextView) talks.getChildAt(1).findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.twitterButton).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        talks.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SessionDetailsActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals(3L, started.getLongExtra("id", 0));
    }
}

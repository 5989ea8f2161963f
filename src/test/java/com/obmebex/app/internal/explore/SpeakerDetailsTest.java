/*
 * Opens a speaker's details with background tasks held, and taps the social buttons before the
 * data arrives to show that they start nothing. It then runs the fetch and checks the name, role,
 * bio and the talk rows. A tapped talk row opens session details with that talk's id. With the
 * server stopped, the screen shows the error toast and closes.
 */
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A speaker's details and talks.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerDetailsTest {

    /**
     * Running(false): the server is started without a login; the failure test stops it through
     * backend.server.
     */
    @Rule
    public final TestBackend.Running backend = new TestBackend.Running(false);

    @Test
    public void speakerShowsDetailsAndATappedTalkOpensTheSession() {
        // The name extra is given up front, while the rest of the speaker comes from the fetch for
        // id 2.
        Intent intent = SpeakerDetailsActivity_.intent(RuntimeEnvironment.getApplication()).id(2).name("Paulo Reis").get();
        List<Runnable> held = TestBackend.holdBackground();
        SpeakerDetailsActivity_ activity = Robolectric.buildActivity(SpeakerDetailsActivity_.class, intent).setup().get();
        // Taps before the speaker has arrived do nothing.
        for (int button : new int[]{R.id.facebookButton, R.id.twitterButton, R.id.linkedinButton}) {
            activity.findViewById(button).performClick();
        }
        // Null means none of the three taps recorded a started activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Runs the held fetch and idles the looper, so the views below are filled.
        TestBackend.runHeld(held);
        LinearLayout talks = activity.findViewById(R.id.talksWrapper);

        assertEquals("Paulo Reis", ((TextView) activity.findViewById(R.id.speakerName)).getText().toString());
        assertEquals("Designer / Pixel Forte", ((TextView) activity.findViewById(R.id.roleAndCompany)).getText().toString());
        assertEquals("Pesquisa interfaces para celulares.", ((TextView) activity.findViewById(R.id.bio)).getText().toString());
        // The talks wrapper has two children, and getChildAt(1) is the second.
        assertEquals(2, talks.getChildCount());
        assertEquals("Interfaces que falam", ((TextView) talks.getChildAt(1).findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.twitterButton).performClick();
        // Even with the speaker loaded, this speaker's Twitter button starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        talks.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SessionDetailsActivity_.class.getName(), started.getComponent().getClassName());
        // The tapped talk row passes its own session id, 3, to the session screen.
        assertEquals(3L, started.getLongExtra("id", 0));
    }

    @Test
    public void aFailedFetchToastsAndCloses() {
        // With the server stopped, the speaker fetch fails.
        backend.server.stop();
        Intent intent = SpeakerDetailsActivity_.intent(RuntimeEnvironment.getApplication()).id(2).name("Paulo Reis").get();
        final SpeakerDetailsActivity_ activity = Robolectric.buildActivity(SpeakerDetailsActivity_.class, intent).setup().get();
        // The error path finishes the activity after toasting; waitFor polls isFinishing for up to
        // 15 seconds.
        waitFor(activity::isFinishing);
        assertEquals("Erro ao buscar os dados, verifique a conexão e tente novamente", ShadowToast.getTextOfLatestToast());
    }
}

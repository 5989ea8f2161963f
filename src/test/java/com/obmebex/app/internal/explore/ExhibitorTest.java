/*
 * Drives the exhibitor and sponsor grids and the exhibitor details screen against a backend with
 * no one signed in. openGrid holds AndroidAnnotations background tasks so the test decides when
 * each page fetch runs, and checks that repeated scrolls to the end ask for only one next page.
 * openDetails builds a details intent and starts the activity, with its fetch running on the
 * normal executor. The tests check titles, the intents that taps start, the link buttons and the
 * failure path.
 */
package com.obmebex.app.internal.explore;

import static com.obmebex.app.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.obmebex.app.R;
import com.obmebex.app.TestBackend;
import com.obmebex.app.internal.explore.exhibitor.ExhibitorListActivity_;
import com.obmebex.app.internal.explore.exhibitor.details.ExhibitorDetailsActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The exhibitor and sponsor grids, and their details.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorTest {

    /**
     * Running(false) only starts the server and points SinnapseApi at it; no login happens.
     */
    @Rule
    public final TestBackend.Running backend = new TestBackend.Running(false);

    /**
     * Returns the grid after both pages have landed; expected is the final cell count, such as 12
     * exhibitors or 2 sponsors in the tests below.
     */
    private static ExhibitorListActivity_ openGrid(boolean sponsors, final int expected) {
        Intent intent = ExhibitorListActivity_.intent(RuntimeEnvironment.getApplication()).sponsors(sponsors).get();
        // Holding starts before setup, since setup creates the activity, which queues the first
        // page fetch; otherwise that fetch would already be running on another thread.
        List<Runnable> held = TestBackend.holdBackground();
        ExhibitorListActivity_ activity = Robolectric.buildActivity(ExhibitorListActivity_.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.exhibitorList);
        // Runs the first page fetch and idles the looper so its result reaches the adapter and
        // there are cells to scroll to.
        TestBackend.runHeld(held);
        // Scrolling to the last cell asks for the next page; a second scroll there before that
        // fetch runs asks for nothing more.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        // Idling lets the grid's scroll handling run, which queues the next-page fetch into held.
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling away and back reaches the last cell again while that fetch is still held.
        grid.setSelection(0);
        grid.setSelection(grid.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Runs whatever the scrolls queued; afterwards the count must equal expected.
        TestBackend.runHeld(held);
        assertEquals(expected, grid.getAdapter().getCount());
        return activity;
    }

    /**
     * Builds and starts a details screen for the given id; no tasks are held here, so callers use
     * waitFor for the result.
     */
    private static ExhibitorDetailsActivity_ openDetails(long id, boolean sponsor) {
        Intent intent = ExhibitorDetailsActivity_.intent(RuntimeEnvironment.getApplication()).id(id).name("n").sponsor(sponsor).get();
        return Robolectric.buildActivity(ExhibitorDetailsActivity_.class, intent).setup().get();
    }

    @Test
    public void exhibitorGridLoadsItsSecondPageAndOpensACell() {
        // Two pages give 12 cells; position 11 is the last one, from the second page.
        ExhibitorListActivity_ activity = openGrid(false, 12);
        GridView grid = activity.findViewById(R.id.exhibitorList);
        assertEquals("Expositores", activity.getSupportActionBar().getTitle().toString());
        // A null view still fires the grid's item listener, which reads the exhibitor at position
        // 11.
        grid.performItemClick(null, 11, 11);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExhibitorDetailsActivity_.class.getName(), started.getComponent().getClassName());
        // The id and name extras come from the exhibitor in that cell.
        assertEquals(112L, started.getLongExtra("id", 0));
        assertEquals("Trilha Digital", started.getStringExtra("name"));
    }

    @Test
    public void sponsorGridOpensSponsorDetails() {
        // The sponsors extra switches both the title and the data, giving 2 cells.
        ExhibitorListActivity_ activity = openGrid(true, 2);
        assertEquals("Patrocinadores", activity.getSupportActionBar().getTitle().toString());
        ((GridView) activity.findViewById(R.id.exhibitorList)).performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(201L, started.getLongExtra("id", 0));
        // A cell tapped in the sponsor grid passes sponsor=true on to the details intent.
        assertTrue(started.getBooleanExtra("sponsor", false));
    }

    @Test
    public void detailsRenderAndTheirButtonsOpenTheLinks() {
        final ExhibitorDetailsActivity_ activity = openDetails(101, false);
        // A non-empty name marks the fetched exhibitor as applied to the views.
        waitFor(() -> ((TextView) activity.findViewById(R.id.exhibitorName)).length() > 0);
        assertEquals("Banana Cloud", ((TextView) activity.findViewById(R.id.exhibitorName)).getText().toString());
        assertEquals("Infraestrutura", ((TextView) activity.findViewById(R.id.category)).getText().toString());

        activity.findViewById(R.id.twitterButton).performClick();
        // Each link button starts an intent whose data string is the exhibitor's URL.
        assertEquals("http://twitter.com/banana", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.presentation).performClick();
        assertEquals("http://banana.test/apresentacao.pdf", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.linkedinButton).performClick();
        // For this exhibitor the LinkedIn button starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedFetchToastsAndCloses() {
        // With id 999 the fetch fails, so the screen shows the error toast and finishes itself;
        // waitFor watches isFinishing.
        final ExhibitorDetailsActivity_ activity = openDetails(999, true);
        waitFor(activity::isFinishing);
        assertEquals("Erro ao buscar os dados, verifique a conexão e tente novamente", ShadowToast.getTextOfLatestToast());
    }
}

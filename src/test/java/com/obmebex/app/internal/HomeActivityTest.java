/*
 * Signs in before each test, opens the launcher under Robolectric and waits for its conversation
 * list to fill from the backend. It then clicks each options-menu item in turn and checks which
 * activity the resulting intent names. Items and target screens are paired by index in two
 * parallel arrays. The exhibitor and sponsor items both open the exhibitor list and differ only in
 * the "sponsors" extra.
 */
package com.obmebex.app.internal;

import static com.obmebex.app.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.obmebex.app.ObmebexApplication;
import com.obmebex.app.ObmebexApplication_;
import com.obmebex.app.R;
import com.obmebex.app.TestBackend;
import com.obmebex.app.internal.explore.exhibitor.ExhibitorListActivity_;
import com.obmebex.app.internal.explore.news.NewsActivity_;
import com.obmebex.app.internal.explore.schedule.ScheduleActivity_;
import com.obmebex.app.internal.explore.summary.SummaryListActivity_;
import com.obmebex.app.internal.search.SearchActivity_;
import com.obmebex.app.values.Person;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Running(true) starts a fresh server on a free port and logs the seed user in before each
     * test; after() restores the default executor and stops the server.
     */
    @Rule
    public final TestBackend.Running backend = new TestBackend.Running(true);

    @Test
    public void launcherShowsConversationsAndItsMenuOpensEachScreen() {
        // The application the runner built must be the one the generated singleton and the static
        // context field hand out.
        assertSame(RuntimeEnvironment.getApplication(), ObmebexApplication_.getInstance());
        assertSame(RuntimeEnvironment.getApplication(), ObmebexApplication.applicationContext);

        HomeActivity_ home = Robolectric.setupActivity(HomeActivity_.class);
        final ListView conversations = home.findViewById(R.id.list);
        // The list is filled by background work, so waitFor idles the main looper until the
        // adapter holds exactly one conversation, failing after 15 seconds.
        waitFor(() -> conversations.getAdapter().getCount() == 1);
        assertEquals("Bruno Lima", ((Person) conversations.getAdapter().getItem(0)).name);

        // items[i] must stay aligned with screens[i]; a new menu item needs its screen at the same
        // index.
        int[] items = {R.id.action_schedule, R.id.action_exhibitors, R.id.action_sponsors, R.id.action_news, R.id.action_summaries, R.id.action_search};
        Class<?>[] screens = {ScheduleActivity_.class, ExhibitorListActivity_.class, ExhibitorListActivity_.class, NewsActivity_.class, SummaryListActivity_.class, SearchActivity_.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            // getNextStartedActivity takes the oldest recorded intent, so each click's intent is
            // used up before the next click; a click that starts nothing gives null and fails on
            // getComponent.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (screens[i] == ExhibitorListActivity_.class) {
                // Only for the two exhibitor-list entries: action_exhibitors expects false and
                // action_sponsors expects true, with an absent extra read as false.
                assertEquals(items[i] == R.id.action_sponsors, started.getBooleanExtra("sponsors", false));
            }
        }
    }
}

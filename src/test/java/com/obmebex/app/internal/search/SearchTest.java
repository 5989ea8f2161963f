/*
 * Runs the search screen under Robolectric. submit types a query into the search view in the
 * options menu, then waits for the empty-state text, which the screen fills after every search,
 * whether it finds hits, finds none or fails. Results are read back from the SearchAdapter behind
 * the expandable list, one group per kind of hit. clickChild taps a child row so the test can
 * check which screen opens and with which extras.
 */
package com.obmebex.app.internal.search;

import static com.obmebex.app.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obmebex.app.R;
import com.obmebex.app.TestBackend;
import com.obmebex.app.internal.explore.exhibitor.details.ExhibitorDetailsActivity_;
import com.obmebex.app.internal.people.profile.PersonProfileActivity_;
import com.obmebex.app.values.wrappers.PersonWrapper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Search sections, the no-hit and failure texts, and a tapped hit.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final TestBackend.Running backend = new TestBackend.Running(true);
    private SearchActivity_ activity;
    private ExpandableListView list;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.setupActivity(SearchActivity_.class);
        list = activity.findViewById(R.id.list);
    }


    /**
     * Clearing the empty text first gives the wait a real signal. Otherwise the previous search's
     * text would satisfy it at once, and the asserts would read stale results.
     */
    private void submit(String query) {
        ((TextView) activity.findViewById(R.id.empty)).setText("");
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery(query, true);
        waitFor(() -> ((TextView) activity.findViewById(R.id.empty)).length() > 0);
    }

    private void clickChild(int group, int child) {
        // performItemClick takes a flat list position, so the group and child pair is packed and
        // converted first. The view is null and the id 0, as the tests only check the started
        // intent.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    @Test
    public void hitsComeInSectionsAndATapOpensTheirScreen() {
        submit("ana");
        SearchAdapter adapter = (SearchAdapter) list.getExpandableListAdapter();
        // The query "ana" hits all four kinds, and the groups come in the fixed order of the
        // titles array.
        assertEquals(4, adapter.getGroupCount());
        String[] titles = {"Pessoas", "Palestrantes", "Expositores", "Patrocinadores"};
        String[] names = {"Juliana Rocha", "Mariana Costa", "Banana Cloud", "Canal Analytics"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], adapter.getGroup(i).type.getTitle());
            assertEquals(names[i], adapter.getChild(i, 0).displayName);
        }

        clickChild(0, 0);
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonProfileActivity_.class.getName(), person.getComponent().getClassName());
        assertEquals("Juliana Rocha", ((PersonWrapper) person.getSerializableExtra("wrapper")).get().name);

        // A sponsor hit opens the exhibitor details screen, set apart from an exhibitor only by
        // the sponsor extra being true.
        clickChild(3, 0);
        Intent sponsor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExhibitorDetailsActivity_.class.getName(), sponsor.getComponent().getClassName());
        assertEquals(201L, sponsor.getLongExtra("id", 0));
        assertTrue(sponsor.getBooleanExtra("sponsor", false));
    }

    @Test
    public void noHitsAndFailuresHaveTheirOwnTexts() {
        submit("zzz");
        assertEquals("Sua busca não retornou resultados", ((TextView) activity.findViewById(R.id.empty)).getText().toString());
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());

        // With the server stopped, the next search fails and shows its own text, distinct from the
        // no-hit text.
        backend.server.stop();
        submit("ana");
        assertEquals("Erro ao buscar, tente novamente", ((TextView) activity.findViewById(R.id.empty)).getText().toString());
    }
}

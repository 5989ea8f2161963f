/*
 * Tests the summary list and the summary details screen against a backend with no one signed in.
 * The list test waits for three summaries and filters them through the SearchView in the options
 * menu. It then opens a row and checks that the search item still starts the search screen. The
 * details tests wait for a non-empty title, then check the mail and download intents, hidden
 * fields and the failure path.
 */
package com.obmebex.app.internal.explore;

import static com.obmebex.app.TestBackend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obmebex.app.R;
import com.obmebex.app.TestBackend;
import com.obmebex.app.internal.explore.summary.SummaryListActivity_;
import com.obmebex.app.internal.explore.summary.summarydetails.SummaryDetailsActivity_;
import com.obmebex.app.internal.search.SearchActivity_;
import com.obmebex.app.values.Summary;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The summary list and the summary details.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    /**
     * Running(false) starts the server without logging in.
     */
    @Rule
    public final TestBackend.Running backend = new TestBackend.Running(false);

    /**
     * Starts a details screen for the given id with its fetch on the normal executor; callers wait
     * with waitFor.
     */
    private static SummaryDetailsActivity_ openDetails(long id) {
        Intent intent = SummaryDetailsActivity_.intent(RuntimeEnvironment.getApplication()).id(id).title("t").get();
        return Robolectric.buildActivity(SummaryDetailsActivity_.class, intent).setup().get();
    }

    @Test
    public void typedTextFiltersTheListAndARowOpensItsDetails() {
        SummaryListActivity_ activity = Robolectric.setupActivity(SummaryListActivity_.class);
        final ListView list = activity.findViewById(R.id.summary_list);
        // All three summaries must load before filtering starts.
        waitFor(() -> list.getAdapter().getCount() == 3);

        // The SearchView is the action view of the search menu item; setQuery with submit false
        // filters as if the text were typed.
        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // "VOZ" matches "Design de voz", so the filter ignores case; it runs asynchronously, hence
        // the waitFor.
        search.setQuery("VOZ", false);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Design de voz", ((Summary) list.getAdapter().getItem(0)).title);

        // Position 0 now refers to the filtered list, whose only row carries id 2.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SummaryDetailsActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals(2L, started.getLongExtra("id", 0));

        // Clicking the search item itself, rather than typing, starts SearchActivity.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsWithAnEmailOfferMailAndDownload() {
        final SummaryDetailsActivity_ activity = openDetails(1);
        waitFor(() -> ((TextView) activity.findViewById(R.id.summary_title)).length() > 0);
        assertEquals("redes, celulares", ((TextView) activity.findViewById(R.id.summary_keywords)).getText().toString());

        activity.findViewById(R.id.has_email_img).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does, and that
        // intent holds the author's address.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"rita@obmebex.test"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        activity.findViewById(R.id.download_button).performClick();
        // The download button opens the summary's PDF URL as intent data.
        assertEquals("http://files.obmebex.test/resumo1.pdf", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void detailsWithoutEmailOrKeywordsHideThem() {
        final SummaryDetailsActivity_ activity = openDetails(2);
        waitFor(() -> ((TextView) activity.findViewById(R.id.summary_title)).length() > 0);
        // Summary 2 has no keywords, so the keywords header is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.keywords_header).getVisibility());
        activity.findViewById(R.id.has_email_img).performClick();
        // Without an email address the mail icon starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedFetchToastsAndCloses() {
        // Id 999 makes the fetch fail, so the screen toasts and finishes itself.
        final SummaryDetailsActivity_ activity = openDetails(999);
        waitFor(activity::isFinishing);
        assertEquals("Erro ao buscar os dados, verifique a conexão e tente novamente", ShadowToast.getTextOfLatestToast());
    }
}

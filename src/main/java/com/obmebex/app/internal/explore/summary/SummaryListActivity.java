/*
 * Lists summaries. The list view is bound to an adapter that wraps loadedSummaries, a background
 * fetch appends to that same list, and the UI thread then reruns the adapter's filter so the rows
 * update. The toolbar search field, expanded when the menu is built, feeds its text into the same
 * filter. Tapping a row opens the details screen with that summary's fields as extras.
 */
package com.obmebex.app.internal.explore.summary;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.obmebex.app.R;
import com.obmebex.app.internal.explore.summary.summarydetails.SummaryDetailsActivity_;
import com.obmebex.app.internal.search.SearchActivity_;
import com.obmebex.app.repositories.Repository;
import com.obmebex.app.values.Summary;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.summary_list)
@OptionsMenu(R.menu.summary_search)
public class SummaryListActivity extends AppCompatActivity {

    @ViewById
    protected Toolbar toolbar;

    @ViewById
    protected ListView summaryList;

    private List<Summary> loadedSummaries;

    private SummaryAdapter summaryAdapter;

    @OptionsMenuItem(R.id.action_search)
    MenuItem menuSearch;

    @AfterViews
    protected void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @AfterViews
    protected void showSummaryList() {
        summaryList = (ListView) findViewById(R.id.summary_list);
        summaryList.setAdapter(summaryAdapter);
        // The adapter is built over this list object, so renderSummary appends to it directly
        // rather than handing a new list to the adapter.
        loadedSummaries = new ArrayList<>();
        summaryAdapter = new SummaryAdapter(loadedSummaries, this);
        summaryList.setAdapter(summaryAdapter);
        summaryList.setTextFilterEnabled(true);
        fetchSummary();
    }

    @Background
    protected void fetchSummary() {
        // Passes how many summaries are already loaded, which is 0 on the first call from
        // showSummaryList. The result goes to renderSummary on the UI thread.
        renderSummary(Repository.get().forSummary().fetchAll(loadedSummaries.size()));
    }

    @UiThread
    protected void renderSummary(List<Summary> summaries) {
        loadedSummaries.addAll(summaries);
        // The filter is rerun with an empty query after the list grows. The search listener below
        // uses the same filter with the typed text.
        summaryAdapter.getFilter().filter("");
    }

    @ItemClick
    public void summaryListItemClicked(Summary summary) {
        // Every field of the tapped summary is copied into extras, though the details screen still
        // refetches by id.
        SummaryDetailsActivity_.intent(this).id(summary.id).title(summary.title).authors(summary.authors)
                .authorEmail(summary.authorEmail).keywords(summary.keywords).description(summary.description).fileUrl(summary.fileUrl).start();
    }

    @OptionsItem(R.id.action_search)
    protected void search() {
        SearchActivity_.intent(this).start();
    }

    @OptionsItem(android.R.id.home)
    protected void homeSelected() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        // Expanding the search item here opens its search field as soon as the menu is created.
        MenuItemCompat.expandActionView(searchMenuItem);

        SearchView sv = (SearchView) searchMenuItem.getActionView();
        sv.setOnQueryTextListener(querySendListener());

        return super.onCreateOptionsMenu(menu);
    }

    private SearchView.OnQueryTextListener querySendListener() {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                summaryAdapter.getFilter().filter(query);
                // Returning false leaves the SearchView's default submit handling in place. On
                // text change, returning true marks the event as handled. Both paths filter the
                // list.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                summaryAdapter.getFilter().filter(newText);
                return true;
            }
        };
    }
}

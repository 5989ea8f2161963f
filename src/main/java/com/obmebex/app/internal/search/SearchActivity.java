/*
 * Search screen: the user submits a query in the toolbar's search field, the repository is queried
 * on a background thread, and the returned sections are shown as a grouped list with every group
 * expanded. Tapping a child opens the matching person, speaker or exhibitor details screen.
 * AndroidAnnotations injects the views, runs searchFor on a background thread, and runs the
 * display methods on the UI thread. lastResult holds the sections bound to the adapter so that
 * child positions can be mapped back to items.
 */
package com.obmebex.app.internal.search;

import android.app.ProgressDialog;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obmebex.app.R;
import com.obmebex.app.internal.explore.exhibitor.details.ExhibitorDetailsActivity_;
import com.obmebex.app.internal.explore.speakers.details.SpeakerDetailsActivity_;
import com.obmebex.app.internal.people.profile.PersonProfileActivity_;
import com.obmebex.app.repositories.Repository;
import com.obmebex.app.values.Exhibitor;
import com.obmebex.app.values.Speaker;
import com.obmebex.app.values.wrappers.PersonWrapper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.search)
@OptionsMenu(R.menu.search)
public class SearchActivity extends AppCompatActivity {

    @ViewById
    protected ExpandableListView list;

    @ViewById
    protected Toolbar toolbar;

    @ViewById
    protected TextView empty;

    private ProgressDialog progressDialog;

    /**
     * Sections currently bound to the adapter. The child click listener indexes into it by group
     * and child position, so it must change whenever the adapter does.
     */
    private List<SearchSection> lastResult;

    /**
     * Runs after the annotated views are injected. Showing an empty list first puts the search
     * instructions in the empty view before any query is made.
     */
    @AfterViews
    protected void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");
        displaySearchResult(new ArrayList<SearchSection>(), "Faça a busca digitando na barra a cima e clicando no ícone de busca no teclado");
        setupClicks();
    }

    private void setupClicks() {
        // Returning true consumes group clicks, so sections cannot be collapsed once expandAll has
        // opened them.
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                return true;
            }
        });
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                performClickOnChild(lastResult.get(groupPosition).items.get(childPosition));
                return true;
            }
        });
    }

    /**
     * Exhibitors and sponsors share the exhibitor details screen, and the sponsor flag is true
     * only for SPONSORS. A type without a case is ignored.
     */
    private void performClickOnChild(SearchItem item) {
        switch (item.type) {
            case USERS: openUser(item); break;
            case SPEAKERS: openSpeaker(item); break;
            case EXHIBITORS:
            case SPONSORS:
                openExhibitor(item, item.type.equals(SEARCH_TYPE.SPONSORS));
                break;
        }
    }

    /**
     * The item's raw JSON is parsed into a person on each tap.
     */
    private void openUser(SearchItem item) {
        PersonProfileActivity_.intent(this)
                .wrapper(new PersonWrapper(item.getUser()))
                .start();
    }

    private void openSpeaker(SearchItem item) {
        Speaker speaker = item.getSpeaker();
        SpeakerDetailsActivity_.intent(this)
                .id(speaker.id).name(speaker.name)
                .start();
    }

    private void openExhibitor(SearchItem item, boolean isSponsor) {
        Exhibitor exhibitor = item.getExhibitor();
        ExhibitorDetailsActivity_.intent(this)
                .id(exhibitor.id).name(exhibitor.name)
                .sponsor(isSponsor)
                .start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Expanding the search action view opens the field as soon as the menu is built, so the
        // user can type right away.
        MenuItem searchBar = menu.findItem(R.id.action_search);
        MenuItemCompat.expandActionView(searchBar);
        ((SearchView) searchBar.getActionView()).setOnQueryTextListener(querySendListener());
        return super.onCreateOptionsMenu(menu);
    }

    private SearchView.OnQueryTextListener querySendListener() {
       return  new SearchView.OnQueryTextListener() {
            // The loading dialog is shown on the UI thread before the search is handed to the
            // background, and displaySearchResult later dismisses it.
            @Override
            public boolean onQueryTextSubmit(String query) {
                showLoadingDialog();
                searchFor(query);
                return true;
            }

            // Returning false leaves typing to the default handling, so only a submit runs a
            // search.
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        };
    }

    /**
     * Runs on a background thread. A null result means the search failed, while an empty sections
     * list instead shows the no-results message.
     */
    @Background
    protected void searchFor(String query) {
        SearchResult result = Repository.get().forSearch().searchFor(query);
        if (result == null) showErrorMessage();
        else displaySearchResult(result.sections, "Sua busca não retornou resultados");
    }

    /**
     * Besides the toast, the list is cleared with the error text as its empty view, and that call
     * also dismisses the loading dialog.
     */
    @UiThread
    protected void showErrorMessage() {
        Toast.makeText(this, "Erro ao buscar, tente novamente", Toast.LENGTH_SHORT).show();
        displaySearchResult(new ArrayList<SearchSection>(), "Erro ao buscar, tente novamente");
    }

    /**
     * Clearing the field after dismissing keeps a later call from dismissing the same dialog
     * again. The empty text is set before the adapter so that an empty result shows the given
     * message, and lastResult is updated together with the adapter.
     */
    @UiThread
    protected void displaySearchResult(List<SearchSection> sections, String ifEmptyMessage) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        empty.setText(ifEmptyMessage);
        list.setEmptyView(empty);
        list.setAdapter(new SearchAdapter(sections, this));
        lastResult = sections;
        expandAll(sections);
    }

    /**
     * Expands every group index without animation, so all results are visible at once.
     */
    private void expandAll(List<SearchSection> sections) {
        for (int i = 0; i < sections.size(); i++)
            list.expandGroup(i, false);
    }

    /**
     * Not cancelable, so the screen stays blocked until displaySearchResult dismisses it after the
     * search returns or fails.
     */
    protected void showLoadingDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Aguarde ...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The toolbar's up arrow just closes the screen.
     */
    @OptionsItem(android.R.id.home)
    protected void homeSelected() {
        finish();
    }
}

/*
 * Shows exhibitors, or sponsors when the sponsors extra is set, in a grid that loads more pages as
 * the user scrolls. Once the views are bound, the toolbar is set up and an empty list is handed to
 * the adapter. Rows then appear by appending to that list and notifying the adapter. Each fetch
 * runs in the background, passes the number of items already loaded as its offset, and sends a
 * non-empty page to the UI thread to append. A loading flag is set before each fetch and cleared
 * only after a page renders, so fetches never overlap. Tapping a cell opens that item's details
 * screen.
 */
package com.obmebex.app.internal.explore.exhibitor;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.AbsListView;
import android.widget.GridView;

import com.obmebex.app.R;
import com.obmebex.app.internal.explore.exhibitor.details.ExhibitorDetailsActivity_;
import com.obmebex.app.repositories.Repository;
import com.obmebex.app.values.Exhibitor;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.exhibitor_list)
public class ExhibitorListActivity extends AppCompatActivity {

    /**
     * Set by the caller; it picks the repository and the title, and is passed on to the details
     * screen.
     */
    @Extra protected boolean sponsors;

    @ViewById protected Toolbar toolbar;
    @ViewById protected GridView exhibitorList;

    /**
     * Everything fetched so far, in order; its size is the offset for the next page.
     */
    private List<Exhibitor> loadedExhibitors;
    private boolean loading;
    private ExhibitorAdapter exhibitorsAdapter;

    @AfterViews
    protected void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle( sponsors ? R.string.sponsor_title : R.string.exhibitor_title );
    }

    @AfterViews
    protected void showExhibitorList() {
        loadedExhibitors = new ArrayList<>();
        exhibitorsAdapter = new ExhibitorAdapter(loadedExhibitors, this);
        exhibitorList.setAdapter(exhibitorsAdapter);

        // Set before the listener is attached. With an empty list the last visible position is -1,
        // which equals totalItemCount - 1, so the listener would otherwise start a second fetch
        // alongside this one.
        loading = true;
        setupScroll();
        fetchExhibitorList();
    }

    @Background
    protected void fetchExhibitorList() {
        loading = true;
        List<Exhibitor> fetchedExhibitors;
        // The offset is the number already loaded: the first call passes 0, and after a 20-item
        // page the next call passes 20.
        if (sponsors)
            fetchedExhibitors = Repository.get().forSponsor().fetchAll(loadedExhibitors.size());
        else fetchedExhibitors = Repository.get().forExhibitor().fetchAll(loadedExhibitors.size());

        // An empty page is not rendered, so loading is never cleared and scrolling stops asking
        // for more.
        if (!fetchedExhibitors.isEmpty()) {
            renderExhibitor(fetchedExhibitors);
        }
    }

    private void setupScroll() {
        exhibitorList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last index is totalItemCount - 1, so with 20 items this fires once position
                // 19 is visible. Loading is marked here, on the UI thread, so later scroll events
                // can't fetch the same offset again before the background fetch starts.
                if(exhibitorList.getLastVisiblePosition() == totalItemCount -1 && !loading ){
                    loading = true;
                    fetchExhibitorList();
                }
            }
        });
    }

    @UiThread
    protected void renderExhibitor(List<Exhibitor> exhibitors) {
        // Runs on the UI thread because it changes the adapter's list and notifies the grid.
        loadedExhibitors.addAll(exhibitors);
        exhibitorsAdapter.notifyDataSetChanged();
        // Cleared only once the cells are in, so a layout pass before that can't fetch the same
        // offset again.
        loading = false;
    }

    @ItemClick
    protected void exhibitorListItemClicked(Exhibitor exhibitor) {
        // Passes the sponsors flag so the details screen queries the same repository, and passes
        // the name so it can title itself before its data arrives.
        ExhibitorDetailsActivity_
                .intent(this)
                .id(exhibitor.id)
                .name(exhibitor.name)
                .sponsor(sponsors)
                .start();
    }

    /**
     * The toolbar's up arrow closes this screen.
     */
    @OptionsItem(android.R.id.home)
    protected void homeSelected() {
        finish();
    }

}

/*
 * Hosts the main screen and routes each menu item to an event screen through the generated
 * activity starters. The exhibitor and sponsor items open the same list activity, told apart only
 * by its sponsors flag.
 */
package com.obmebex.app.internal;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.obmebex.app.R;
import com.obmebex.app.internal.explore.exhibitor.ExhibitorListActivity_;
import com.obmebex.app.internal.explore.news.NewsActivity_;
import com.obmebex.app.internal.explore.schedule.ScheduleActivity_;
import com.obmebex.app.internal.explore.summary.SummaryListActivity_;
import com.obmebex.app.internal.search.SearchActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

/**
 * The launcher: the conversation list, and a menu that opens the event's screens.
 */
@EActivity(R.layout.home)
@OptionsMenu(R.menu.home)
public class HomeActivity extends AppCompatActivity {

    @ViewById protected Toolbar toolbar;

    /**
     * Runs after the views are bound, which is when toolbar is set; before that point it is null.
     */
    @AfterViews
    protected void setupToolbar() {
        setSupportActionBar(toolbar);
    }

    @OptionsItem(R.id.action_schedule)
    protected void scheduleSelected() {
        ScheduleActivity_.intent(this).start();
    }

    @OptionsItem(R.id.action_exhibitors)
    protected void exhibitorsSelected() {
        // sponsors(false) makes the activity list exhibitors; sponsorsSelected passes true to the
        // same activity.
        ExhibitorListActivity_.intent(this).sponsors(false).start();
    }

    @OptionsItem(R.id.action_sponsors)
    protected void sponsorsSelected() {
        ExhibitorListActivity_.intent(this).sponsors(true).start();
    }

    @OptionsItem(R.id.action_news)
    protected void newsSelected() {
        NewsActivity_.intent(this).start();
    }

    @OptionsItem(R.id.action_summaries)
    protected void summariesSelected() {
        SummaryListActivity_.intent(this).start();
    }

    @OptionsItem(R.id.action_search)
    protected void searchSelected() {
        SearchActivity_.intent(this).start();
    }
}

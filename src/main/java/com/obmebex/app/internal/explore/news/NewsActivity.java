/*
 * Lists tweets as news items, fetched through a Twitter client that uses application-only OAuth,
 * and loads older pages as the user scrolls. Once the views are bound, the client is built, a
 * blocking progress dialog is shown, an empty list is attached to the adapter, and the token is
 * requested in the background. The first fetch runs only after the token succeeds. Each fetch
 * passes the id of the last item held, or -1 when the list is empty. A non-empty page is appended
 * on the UI thread, which clears the loading flag and closes the dialog.
 */
package com.obmebex.app.internal.explore.news;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.obmebex.app.R;
import com.obmebex.app.repositories.Repository;
import com.obmebex.app.values.News;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

@EActivity(R.layout.news)
public class NewsActivity extends AppCompatActivity {

    @ViewById
    protected Toolbar toolbar;
    @ViewById
    protected ListView newsList;

    /**
     * Built once with app-only auth; it can't fetch until getOAuth2Token succeeds.
     */
    private Twitter twitter;
    /**
     * True from setup until the first page renders, and again during each later fetch; it keeps
     * the scroll listener from starting overlapping fetches.
     */
    private boolean loading;
    private List<News> news;
    private NewsAdapter adapter;
    private int pageSize;
    /**
     * Null whenever no dialog is shown; each dismissal nulls it so a second dismissal is skipped.
     */
    private ProgressDialog progressDialog;

    @AfterViews
    protected void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @AfterViews
    protected void setupTwitter() {
        Configuration configuration = new ConfigurationBuilder()
                .setApplicationOnlyAuthEnabled(true)
                .setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
                .setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET")
                .build();
        twitter = new TwitterFactory(configuration).getInstance();

        // Set before the list is attached. With an empty list, onScroll sees a last position of
        // -1, equal to totalItemCount - 1, and would otherwise fetch before the token exists.
        loading = true;
        showLoadingDialog();

        news = new ArrayList<>();
        adapter = new NewsAdapter(news, this);
        newsList.setAdapter(adapter);
        setupScroll();

        setupOAuthToken();
    }

    /**
     * The token must be obtained before any fetch. On failure the dialog is dismissed, a toast
     * tells of the error, and loading stays true, so the list stays empty and scrolling never
     * fetches.
     */
    @Background
    protected void setupOAuthToken() {
        try {
            twitter.getOAuth2Token();
        } catch (TwitterException e) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            showErrorMessage();
            return;
        }

        fetchNews();
    }

    private void setupScroll() {
        newsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Marked here, on the UI thread, so later scroll events can't fetch the same page
                // again before the background fetch starts.
                if(newsList.getLastVisiblePosition() == totalItemCount -1 && !loading ){
                    loading = true;
                    fetchNews();
                }
            }
        });
    }

    @Background
    protected void fetchNews() {
        loading = true;
        // The cursor is -1 on the first call, and otherwise the id of the last item held, for
        // example 950 after a page that ends with id 950.
        List<News> fetchedNews = Repository.get().forNews().fetch(twitter, news.isEmpty() ? -1L : news.get(news.size() - 1).id);
        if(!fetchedNews.isEmpty()) {
            renderNews(fetchedNews);
        } else dismissDialog();
    }

    @UiThread
    protected void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @UiThread
    protected void showErrorMessage() {
        // Called from the failed token request and posted to the UI thread, which toasts need.
        Toast.makeText(this, "Erro ao buscar os dados, verifique a conex\u00e3o e tente novamente", Toast.LENGTH_SHORT).show();
    }

    @UiThread
    protected void renderNews(List<News> news) {
        // this.news is the adapter's list; the parameter shadows it.
        this.news.addAll(news);
        adapter.notifyDataSetChanged();
        loading = false;
        dismissDialog();
    }

    @OptionsItem(android.R.id.home)
    protected void homeSelected() {
        finish();
    }

    protected void showLoadingDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Aguarde ...");
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user waits until a page renders, an empty page arrives, or the
        // token request fails.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}

/*
 * Runs the news screen against a local Twitter server. Before the activity starts, twitter4j's
 * REST base URL and OAuth2 token URL are pointed at that server through system properties. One
 * test pages the timeline with held background tasks. In the other, the server is started with
 * other consumer credentials and the token request is refused. No backend rule is used, so
 * tearDown itself restores the executor and stops the server.
 */
package com.obmebex.app.internal.explore;

import static com.obmebex.app.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.obmebex.app.R;
import com.obmebex.app.TestBackend;
import com.obmebex.app.internal.explore.news.NewsActivity_;
import com.obmebex.app.values.News;
import com.obmebex.stubs.TwitterServer;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The account's timeline through twitter4j and the Twitter stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Set only by openNews, so tearDown relies on every test calling it; otherwise stop() would
     * throw NullPointerException.
     */
    private TwitterServer twitter;

    /**
     * The properties are set before setupActivity, because creating the activity starts the first
     * fetch.
     */
    private ListView openNews(String consumerKey, String consumerSecret) throws Exception {
        twitter = TwitterServer.start(0, consumerKey, consumerSecret);
        System.setProperty("twitter4j.restBaseURL", "http://127.0.0.1:" + twitter.port() + "/1.1/");
        System.setProperty("twitter4j.oauth2.tokenURL", "http://127.0.0.1:" + twitter.port() + "/oauth2/token");
        return Robolectric.setupActivity(NewsActivity_.class).findViewById(R.id.newsList);
    }

    @After
    public void tearDown() {
        // The executor setting is static, so it is restored even when a test fails; otherwise
        // later tests would keep holding tasks.
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        twitter.stop();
    }

    @Test
    public void theNewestPageThenTheOlderOneOnScroll() throws Exception {
        List<Runnable> held = TestBackend.holdBackground();
        ListView list = openNews("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        // runHeld copies and clears the list before running, so tasks queued by this first round
        // wait in held for the second call.
        TestBackend.runHeld(held);
        TestBackend.runHeld(held);
        // The newest page holds 20 items, newest first.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("Siga-nos para novidades.", ((News) list.getAdapter().getItem(0)).text);

        // A second scroll to the last row before the older page's fetch runs asks for nothing more.
        list.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(0);
        list.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.runHeld(held);
        // 20 rows plus an older page of 5 gives 25; row 24 is the oldest.
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("Inscrições abertas para o Digitalks!", ((News) list.getAdapter().getItem(24)).text);
    }

    @Test
    public void aRefusedTokenLeavesTheListEmptyAndTheDialogGone() throws Exception {
        // With refused credentials the loading dialog must still close, and the list stays empty.
        final ListView list = openNews("another-key", "another-secret");
        // The latest dialog is the one the activity showed on start.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> !dialog.isShowing());
        assertEquals(0, list.getAdapter().getCount());
    }
}

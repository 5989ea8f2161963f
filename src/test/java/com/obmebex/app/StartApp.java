package com.obmebex.app;

import static com.obmebex.app.TestBackend.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.ListView;

import com.obmebex.app.internal.HomeActivity_;
import com.obmebex.app.values.Person;
import com.obmebex.stubs.BackendServer;
import com.obmebex.stubs.TwitterServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (see README): the stand-in servers come up on this machine, a seed user signs in
 * through LoginRepository, the launcher starts under Robolectric, and what it shows is printed.
 * Not part of the test run; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = TestBackend.startSignedIn();
        TwitterServer twitter = TwitterServer.start(0, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        System.setProperty("twitter4j.restBaseURL", "http://127.0.0.1:" + twitter.port() + "/1.1/");
        System.setProperty("twitter4j.oauth2.tokenURL", "http://127.0.0.1:" + twitter.port() + "/oauth2/token");

        HomeActivity_ home = Robolectric.setupActivity(HomeActivity_.class);
        final ListView conversations = home.findViewById(R.id.list);
        waitFor(() -> conversations.getAdapter().getCount() > 0);

        System.out.println("== " + home.getSupportActionBar().getTitle());
        Menu menu = shadowOf(home).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) System.out.println("menu: " + menu.getItem(i).getTitle());
        for (int i = 0; i < conversations.getAdapter().getCount(); i++) {
            System.out.println("conversation: " + ((Person) conversations.getAdapter().getItem(i)).name);
        }
        twitter.stop();
        backend.stop();
    }
}

/*
 * Shows one speaker's profile. The id and name arrive as intent extras; the name titles the
 * toolbar at once, an analytics event is logged, and the full record is fetched by id on a
 * background thread. The result goes back to the UI thread, which fills the photo, text, social
 * buttons and talk list, or closes the screen with a toast when the fetch returns null. The
 * rendered speaker is kept in a field that the three social click handlers read, so a tap before
 * rendering finishes does nothing.
 */
package com.obmebex.app.internal.explore.speakers.details;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obmebex.app.R;
import com.obmebex.app.analytics.AnalyticsHolder;
import com.obmebex.app.internal.explore.schedule.session.SessionDetailsActivity_;
import com.obmebex.app.repositories.Repository;
import com.obmebex.app.values.Session;
import com.obmebex.app.values.Speaker;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.speaker_details)
public class SpeakerDetailsActivity extends AppCompatActivity {

    @Extra
    protected long id;

    @Extra
    protected String name;

    @ViewById
    protected Toolbar toolbar;

    @ViewById
    protected ImageView photo;

    @ViewById
    protected TextView speakerName;

    @ViewById
    protected TextView roleAndCompany;

    @ViewById
    protected TextView location;

    @ViewById
    protected TextView bio;

    @ViewById
    protected TextView talksHeader;

    @ViewById
    protected LinearLayout talksWrapper;

    @ViewById
    protected LinearLayout facebookButton;

    @ViewById
    protected LinearLayout twitterButton;

    @ViewById
    protected LinearLayout linkedinButton;

    private Speaker speaker;

    @AfterViews
    protected void setupToolbar() {
        setSupportActionBar(toolbar);
        // The title comes from the name extra, so it appears before the background fetch
        // completes.
        getSupportActionBar().setTitle(name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @AfterViews
    protected void showSpeakerDetails() {
        sendEvent();
        fetchSpeakerDetails();
    }

    private void sendEvent() {
        HashMap<String, String> eventAttributes = new HashMap<String, String>();
        // Both attributes come from the intent extras, not from the fetched record, so the event
        // is logged even when the fetch later fails.
        eventAttributes.put("speaker id", String.valueOf(id));
        eventAttributes.put("speaker name", name);
        AnalyticsHolder.registerEvent("Speaker Selected", eventAttributes);
    }

    @Background
    protected void fetchSpeakerDetails() {
        // Runs off the UI thread because the repository call blocks. Whatever it returns, null
        // included, is passed straight to renderSpeaker, which runs back on the UI thread.
        renderSpeaker(Repository.get().forSpeaker().fetchDetails(id));
    }

    @UiThread
    protected void renderSpeaker(final Speaker speaker) {
        // A null speaker means the fetch failed. Nothing is left to show, so the screen closes.
        if (speaker == null) {
            Toast.makeText(this, "Erro ao buscar os dados, verifique a conex\u00e3o e tente novamente", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // A null or empty image path is replaced by a fixed non-empty string, so Picasso is never
        // handed an empty path. The placeholder drawable fills the view until an image loads.
        Picasso.with(this).load((speaker.imagePath == null || speaker.imagePath.isEmpty()) ? "EMPTY_PATH" : speaker.imagePath).placeholder(R.drawable.speaker_placeholder).into(photo);
        speakerName.setText(speaker.name);

        // INVISIBLE rather than GONE keeps the row's space in the layout. The row is hidden only
        // when role and company are both null or empty.
        if ((speaker.role == null || speaker.role.isEmpty()) && (speaker.company == null || speaker.company.isEmpty())) roleAndCompany.setVisibility(View.INVISIBLE);

        // Only the role gets the separator: role "Dev" with company "Acme" gives "Dev / Acme", a
        // null role gives "Acme", and a null company gives "Dev / ".
        roleAndCompany.setText(((speaker.role == null) ? "" : speaker.role + " / ") + ((speaker.company == null) ? "" : speaker.company));

        location.setText(speaker.location);
        bio.setText(speaker.bio);

        // The button's first child is taken to be its icon. It is swapped for the highlighted
        // version and tinted with the primary color only when a link exists, and the click handler
        // below checks the same condition.
        if (speaker.facebookUrl != null && !speaker.facebookUrl.isEmpty()) {
            ((ImageView) facebookButton.getChildAt(0)).setImageResource(R.drawable.ic_facebook_highlighted);
            ((ImageView) facebookButton.getChildAt(0)).setColorFilter(getResources().getColor(R.color.primary));
        }

        if (speaker.twitterUrl != null && !speaker.twitterUrl.isEmpty()) {
            ((ImageView) twitterButton.getChildAt(0)).setImageResource(R.drawable.ic_twitter_highlighted);
            ((ImageView) twitterButton.getChildAt(0)).setColorFilter(getResources().getColor(R.color.primary));
        }

        if (speaker.linkedinUrl != null && !speaker.linkedinUrl.isEmpty()) {
            ((ImageView) linkedinButton.getChildAt(0)).setImageResource(R.drawable.ic_linkedin_highlighted);
            ((ImageView) linkedinButton.getChildAt(0)).setColorFilter(getResources().getColor(R.color.primary));
        }

        if (speaker.talks != null) {
            for (final Session talk : speaker.talks) {
                // Each talk gets its own view, bound to that Session and appended to talksWrapper
                // in list order.
                SpeakerTalkView speakerTalkView = SpeakerTalkView_.build(SpeakerDetailsActivity.this).bind(talk);

                speakerTalkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured talk supplies the id and title extras for the session
                        // details screen.
                        SessionDetailsActivity_.intent(SpeakerDetailsActivity.this).id(talk.id).title(talk.title).start();
                    }
                });

                talksWrapper.addView(speakerTalkView);
            }
        }

        // Covers both a null list and an empty one, so the header never shows above an empty
        // section.
        if (speaker.talks == null || speaker.talks.isEmpty()) {
            talksHeader.setVisibility(View.GONE);
            talksWrapper.setVisibility(View.GONE);
        }

        // The click handlers read this field, which holds the last rendered speaker; until one is
        // rendered they do nothing.
        this.speaker = speaker;
    }

    @Click
    protected void facebookButton() {
        if (speaker == null || speaker.facebookUrl == null || speaker.facebookUrl.isEmpty()) return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(speaker.facebookUrl));
        startActivity(intent);
    }

    @Click
    protected void twitterButton() {
        if (speaker == null || speaker.twitterUrl == null || speaker.twitterUrl.isEmpty()) return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://twitter.com/" + speaker.twitterUrl));
        startActivity(intent);
    }

    @Click
    protected void linkedinButton() {
        if (speaker == null || speaker.linkedinUrl == null || speaker.linkedinUrl.isEmpty()) return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(speaker.linkedinUrl));
        startActivity(intent);
    }

    @OptionsItem(android.R.id.home)
    protected void homeSelected() {
        // The toolbar's up arrow simply finishes this activity, returning to whatever screen
        // started it.
        finish();
    }
}

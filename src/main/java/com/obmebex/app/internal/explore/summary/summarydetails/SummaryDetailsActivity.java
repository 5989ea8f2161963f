/*
 * Shows one summary. The id and title arrive as extras, an analytics event is logged from them,
 * and the full record is fetched by id on a background thread. A null result goes to
 * closeAndShowErrorMessage, which shows a toast and finishes. Otherwise renderSummary fills the
 * title, authors, description and keywords on the UI thread, and wires the email icon and download
 * button to the fetched record's address and file link.
 */
package com.obmebex.app.internal.explore.summary.summarydetails;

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
import com.obmebex.app.repositories.Repository;
import com.obmebex.app.values.Summary;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.summary_details)
public class SummaryDetailsActivity extends AppCompatActivity {

    @Extra
    protected long id;

    @Extra
    protected String title;

    @Extra
    protected String authors;

    @Extra
    protected String authorEmail;

    @Extra
    protected String keywords;

    @Extra
    protected String description;

    @Extra
    protected String fileUrl;


    @ViewById
    protected Toolbar toolbar;

    @ViewById
    protected TextView summary_title;

    @ViewById
    protected TextView summary_author;

    @ViewById
    protected TextView summary_keywords;

    @ViewById
    protected TextView keywords_header;

    @ViewById
    protected TextView summary_description;

    @ViewById
    protected LinearLayout download_button;

    @ViewById
    protected ImageView has_email_img;

    @ViewById
    protected View venue_divider_keywords;

    private Summary summary;

    @AfterViews
    protected void setupToolbar() {
        setSupportActionBar(toolbar);
        // The toolbar shows a fixed string resource rather than the summary's title.
        getSupportActionBar().setTitle(getResources().getString(R.string.summaries));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @AfterViews
    protected void showSummaryDetails() {
        sendEvent();
        fetchSummaryDetails();
    }

    private void sendEvent() {
        HashMap<String, String> eventAttributes = new HashMap<String, String>();
        eventAttributes.put("summary id", String.valueOf(id));
        // The title comes from the extra, so the event is logged before the fetch result is known,
        // whatever that result turns out to be.
        eventAttributes.put("summary title", title);
        AnalyticsHolder.registerEvent("Summary Selected", eventAttributes);
    }

    @Background
    protected void fetchSummaryDetails() {
        // Runs off the UI thread because the repository call blocks. Both follow-up methods are
        // UI-thread methods, so the error path and the render path each switch back before
        // touching views.
        Summary summary = Repository.get().forSummary().fetchDetails(id);
        if (summary == null) closeAndShowErrorMessage();
        else renderSummary(summary);
    }

    @UiThread
    protected void closeAndShowErrorMessage() {
        Toast.makeText(this, "Erro ao buscar os dados, verifique a conex\u00e3o e tente novamente", Toast.LENGTH_SHORT).show();
        finish();
    }

    @UiThread
    protected void renderSummary(final Summary summary) {

        // Without an address the plain icon is shown and no click listener is set, so tapping it
        // does nothing.
        if (summary.authorEmail == null || summary.authorEmail.isEmpty()) {
            has_email_img.setImageResource(R.drawable.ic_email);
        } else {
            has_email_img.setImageResource(R.drawable.ic_email_highlighted);
            has_email_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mailer = new Intent(Intent.ACTION_SEND);

                    mailer.setType("text/plain");
                    // EXTRA_EMAIL takes an array of recipients. Subject and body are left empty
                    // for the user to write, and the chooser lets them pick a mail app.
                    mailer.putExtra(Intent.EXTRA_EMAIL, new String[] {summary.authorEmail });
                    mailer.putExtra(Intent.EXTRA_SUBJECT, "");
                    mailer.putExtra(Intent.EXTRA_TEXT, "");

                    startActivity(Intent.createChooser(mailer, "Send email..."));
                }
            });
        }
        download_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file link is opened with ACTION_VIEW, so whichever installed app handles its
                // scheme receives it. The listener uses the fetched summary, not the fileUrl
                // extra.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(summary.fileUrl));

                startActivity(browserIntent);
            }
        });
        // The keywords text, its header and its divider are hidden or shown together, and the text
        // is set only when there are keywords to show.
        if (summary.keywords == "" || summary.keywords == null || summary.keywords.isEmpty())  {
            summary_keywords.setVisibility(View.GONE);
            venue_divider_keywords.setVisibility(View.GONE);
            keywords_header.setVisibility(View.GONE);
        } else {
            summary_keywords.setVisibility(View.VISIBLE);
            venue_divider_keywords.setVisibility(View.VISIBLE);
            keywords_header.setVisibility(View.VISIBLE);
            summary_keywords.setText(summary.keywords);
        }
        summary_title.setText(summary.title);
        summary_author.setText(summary.authors);
        summary_description.setText(summary.description);

        this.summary = summary;
    }


    @OptionsItem(android.R.id.home)
    protected void homeSelected() {
        // The up arrow finishes this activity, returning to the screen that started it.
        finish();
    }
}

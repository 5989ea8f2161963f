/*
 * Shows one exhibitor's or sponsor's details, fetched by id in the background from the repository
 * that the sponsor extra selects. On start it logs an analytics event and begins the fetch. A null
 * result shows an error toast and closes the screen. Otherwise the UI thread fills in the photo,
 * name and category, highlights each social button whose link is present, and only then stores the
 * exhibitor. The click handlers read that stored exhibitor, so taps made before loading finishes,
 * or on a button whose link is missing or empty, do nothing.
 */
package com.obmebex.app.internal.explore.exhibitor.details;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obmebex.app.R;
import com.obmebex.app.analytics.AnalyticsHolder;
import com.obmebex.app.repositories.Repository;
import com.obmebex.app.values.Exhibitor;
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

@EActivity(R.layout.exhibitor_details)
public class ExhibitorDetailsActivity extends AppCompatActivity {

    /**
     * These three extras are supplied by the list screen. The name is known before the fetch, so
     * it titles the toolbar and goes into analytics.
     */
    @Extra protected long id;
    @Extra protected String name;
    @Extra protected boolean sponsor;
    @ViewById protected Toolbar toolbar;
    @ViewById protected TextView exhibitorName;
    @ViewById protected TextView category;
    @ViewById protected TextView exponent;
    @ViewById protected ImageView photo;
    @ViewById protected LinearLayout facebookButton;
    @ViewById protected LinearLayout twitterButton;
    @ViewById protected LinearLayout linkedinButton;

    /**
     * Null until renderExhibitor finishes; the click handlers treat null as not loaded yet.
     */
    private Exhibitor exhibitor;

    @AfterViews
    protected void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @AfterViews
    protected void showExhibitorDetails() {
        sendEvent();
        fetchExhibitorDetails();
    }

    private void sendEvent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("exhibitor id", String.valueOf(id));
        params.put("exhibitor name", name);

        AnalyticsHolder.registerEvent("Exhibitor Selected", params);
    }

    @Background
    protected void fetchExhibitorDetails() {

        // This local shadows the field, which stays null until renderExhibitor stores the result.
        Exhibitor exhibitor;
        if (sponsor)
            exhibitor = Repository.get().forSponsor().fetchDetails(id);
        else exhibitor = Repository.get().forExhibitor().fetchDetails(id);

        // Both branches are posted to the UI thread, because they touch views or finish the
        // activity.
        if (exhibitor == null)
            closeAndShowErrorMessage();
        else renderExhibitor(exhibitor);
    }

    @UiThread
    protected void closeAndShowErrorMessage() {
        Toast.makeText(this, "Erro ao buscar os dados, verifique a conex\u00e3o e tente novamente", Toast.LENGTH_SHORT).show();
        finish();
    }

    @UiThread
    protected void renderExhibitor(Exhibitor exhibitor) {
        // Uses the same dummy-path approach as the grid cell. The placeholder shows until the load
        // completes or fails.
        Picasso.with(this)
                .load( (exhibitor.imagePath != null && !exhibitor.imagePath.isEmpty()) ? exhibitor.imagePath : "EMPTY_PATH")
                .placeholder(R.drawable.speaker_placeholder)
                .into(photo);
        exhibitorName.setText(exhibitor.name);
        category.setText(exhibitor.category);
        exponent.setText("");

        // Each button's first child must be an ImageView. A present link swaps in the highlighted
        // icon tinted with the primary color, while an absent one leaves the layout's icon
        // unchanged.
        if (exhibitor.facebookUrl != null && !exhibitor.facebookUrl.isEmpty()) {
            ((ImageView)facebookButton.getChildAt(0)).setImageResource(R.drawable.ic_facebook_highlighted);
            ((ImageView)facebookButton.getChildAt(0)).setColorFilter(getResources().getColor(R.color.primary));
        }

        if (exhibitor.twitterUrl != null && !exhibitor.twitterUrl.isEmpty()) {
            ((ImageView)twitterButton.getChildAt(0)).setImageResource(R.drawable.ic_twitter_highlighted);
            ((ImageView)twitterButton.getChildAt(0)).setColorFilter(getResources().getColor(R.color.primary));
        }

        if (exhibitor.linkedinUrl != null && !exhibitor.linkedinUrl.isEmpty()) {
            ((ImageView)linkedinButton.getChildAt(0)).setImageResource(R.drawable.ic_linkedin_highlighted);
            ((ImageView)linkedinButton.getChildAt(0)).setColorFilter(getResources().getColor(R.color.primary));
        }

        // Stored last, so the click handlers act only once the views show this exhibitor.
        this.exhibitor = exhibitor;
    }

    @Click
    protected void facebookButton() {
        if (exhibitor != null && exhibitor.facebookUrl != null && !exhibitor.facebookUrl.isEmpty())
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(exhibitor.facebookUrl)));
    }

    @Click
    protected void twitterButton() {
        if (exhibitor != null && exhibitor.twitterUrl != null && !exhibitor.twitterUrl.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://twitter.com/" + exhibitor.twitterUrl)));
        }
    }
    @Click
    protected void linkedinButton() {
        if (exhibitor != null && exhibitor.linkedinUrl != null && !exhibitor.linkedinUrl.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(exhibitor.linkedinUrl)));
        }
    }

    @Click
    protected void presentation() {
        // The event is logged only when a path exists and the viewer is actually launched.
        if (exhibitor != null && exhibitor.presentationPath != null && !exhibitor.presentationPath.isEmpty()) {
            sendPresentationOpenedEvent();
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(exhibitor.presentationPath)));
        }
    }

    private void sendPresentationOpenedEvent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("exhibitor id", String.valueOf(id));
        params.put("exhibitor name", name);

        AnalyticsHolder.registerEvent("Exhibitor Presentation Opened", params);
    }

    @OptionsItem(android.R.id.home)
    protected void homeSelected() {
        finish();
    }

}

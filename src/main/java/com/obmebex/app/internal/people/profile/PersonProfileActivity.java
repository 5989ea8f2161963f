/*
 * Shows one person's profile from a wrapped Person extra, and lets the user open their social
 * links or email, open a chat, or send or accept a contact request. Once views are bound it opens
 * a blocking progress dialog, reloads the person on a background thread, then redraws on the UI
 * thread and closes the dialog. The action button's label holds the contact state: it is picked
 * from the person's chat token and friendship flags, and the click handler branches on that text.
 * Each request result updates the label or shows an error toast, and then starts a channel-refresh
 * service.
 */
package com.obmebex.app.internal.people.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obmebex.app.R;
import com.obmebex.app.ObmebexApplication_;
import com.obmebex.app.api.payloads.ResultWithMessagePayload;
import com.obmebex.app.internal.messages.ChatActivity_;
import com.obmebex.app.repositories.Repository;
import com.obmebex.app.services.GetChannelsIService;
import com.obmebex.app.values.Person;
import com.obmebex.app.values.wrappers.PersonWrapper;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.person_profile)
public class PersonProfileActivity extends AppCompatActivity {

  /**
   * The dialog now on screen, set by showLoadingDialog and cleared by whichever UI-thread method
   * dismisses it; changeButtonLabel and showRequestErrorMessage dismiss it without a null check,
   * so they rely on one being open.
   */
  private ProgressDialog progressDialog;
  @Extra protected PersonWrapper wrapper;
  @ViewById protected Toolbar toolbar;
  @ViewById protected ImageView photo;
  @ViewById protected TextView name;
  @ViewById protected TextView roleAndCompany;
  @ViewById protected TextView location;
  @ViewById protected LinearLayout facebookButton;
  @ViewById protected LinearLayout twitterButton;
  @ViewById protected LinearLayout linkedinButton;
  @ViewById protected LinearLayout instagramButton;
  @ViewById protected LinearLayout emailButton;
  @ViewById protected TextView buttonText;
  /**
   * Replaced by updateUserInfo on a background thread and read on the UI thread by rendering and
   * the click handlers.
   */
  private Person person;

  @AfterViews protected void setupToolbar() {
    // Runs after view injection, so toolbar is bound here; the wrapper extra must be present or
    // this throws.
    person = wrapper.get();
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle(person.name);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    // The dialog is not cancelable, so it stays until showPersonDetails dismisses it after the
    // background fetch.
    showLoadingDialog();
    updateUserInfo();
  }

  @UiThread protected void showPersonDetails() {
    // Clears the field after dismissing so a later dismissal does not act on a dialog that is
    // already gone.
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }

    Picasso.with(this)
        .load(person.photoPath)
        .placeholder(R.drawable.speaker_placeholder)
        .into(photo);
    name.setText(person.name);
    String role = person.role != null && !person.role.isEmpty() ? person.role : "";
    String company = person.company != null && !person.company.isEmpty() ? person.company : "";
    // The separator appears only when both parts are present: role "Dev" with company "X" gives
    // "Dev na X", and an empty role with company "X" gives just "X".
    String separator = role.isEmpty() || company.isEmpty() ? "" : " na ";
    roleAndCompany.setText(role + separator + company);
    location.setText(person.location);
    // The label is chosen from the freshly fetched person, so it reflects the server's latest chat
    // and friendship state.
    selectButtonText();
    highlightCorrectSocialButtons();
  }

  /**
   * Each button layout's first child must be an ImageView or the cast throws; only buttons with a
   * non-empty link get the highlighted, tinted icon.
   */
  private void highlightCorrectSocialButtons() {
    if (person.facebookUrl != null && !person.facebookUrl.isEmpty()) {
      ((ImageView) facebookButton.getChildAt(0)).setImageResource(R.drawable.ic_facebook_highlighted);
      ((ImageView) facebookButton.getChildAt(0)).setColorFilter(getResources().getColor(R.color.primary));
    }
    if (person.twitterUrl != null && !person.twitterUrl.isEmpty()) {
      ((ImageView) twitterButton.getChildAt(0)).setImageResource(R.drawable.ic_twitter_highlighted);
      ((ImageView) twitterButton.getChildAt(0)).setColorFilter(getResources().getColor(R.color.primary));
    }
    if (person.linkedinUrl != null && !person.linkedinUrl.isEmpty()) {
      ((ImageView) linkedinButton.getChildAt(0)).setImageResource(R.drawable.ic_linkedin_highlighted);
      ((ImageView) linkedinButton.getChildAt(0)).setColorFilter(getResources().getColor(R.color.primary));
    }
    if (person.instagramUrl != null && !person.instagramUrl.isEmpty()) {
      ((ImageView) instagramButton.getChildAt(0)).setImageResource(R.drawable.ic_instagram_highlighted);
      ((ImageView) instagramButton.getChildAt(0)).setColorFilter(getResources().getColor(R.color.primary));
    }
    if (person.email != null && !person.email.isEmpty()) {
      ((ImageView) emailButton.getChildAt(0)).setImageResource(R.drawable.ic_email_highlighted);
      ((ImageView) emailButton.getChildAt(0)).setColorFilter(getResources().getColor(R.color.primary));
    }
  }

  /**
   * Order sets precedence: an existing chat token beats both friendship flags, and an outgoing
   * request is checked before an incoming one; these strings are matched literally in
   * addToContacts.
   */
  private void selectButtonText() {
    if (person.chatToken != null && !person.chatToken.isEmpty()) {
      buttonText.setText("Enviar mensagem");
    } else if (person.friendshipTo == true) {
      buttonText.setText("Aguardando solicitação");
    } else if (person.friendshipFrom == true) {
      buttonText.setText("Aceitar solicitação");
    } else {
      buttonText.setText("Solicitar contato");
    }
  }

  @Click(R.id.facebookButton) protected void facebookButton() {
    // An empty link does nothing, matching the icon left unhighlighted.
    if (person.facebookUrl == null || person.facebookUrl.isEmpty()) {
      return;
    }

    Uri uri;
    try {
      // Throws NameNotFoundException when the Facebook app is absent; if it is installed, the URL
      // is wrapped in its own scheme so the app opens it, otherwise the plain URL goes to any
      // viewer.
      getPackageManager().getPackageInfo("com.facebook.katana", 0);
      uri = Uri.parse("fb://facewebmodal/f?href=" + person.facebookUrl);
    } catch (PackageManager.NameNotFoundException e) {
      uri = Uri.parse(person.facebookUrl);
    }
    startActivity(new Intent(Intent.ACTION_VIEW, uri));
  }

  @Click protected void twitterButton() {
    if (person.twitterUrl == null || person.twitterUrl.isEmpty()) {
      return;
    }

    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://twitter.com/" + person.twitterUrl)));
  }

  @Click protected void linkedinButton() {
    if (person.linkedinUrl == null || person.linkedinUrl.isEmpty()) {
      return;
    }

    // Unlike Twitter and Instagram, the LinkedIn value is used as a full URL.
    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(person.linkedinUrl)));
  }

  @Click protected void instagramButton() {
    if (person.instagramUrl == null || person.instagramUrl.isEmpty()) {
      return;
    }

    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://instagram.com/" + person.instagramUrl)));
  }

  @Click protected void emailButton() {
    if (person.email == null || person.email.isEmpty()) {
      return;
    }

    // SENDTO with a mailto URI narrows the targets to email apps, and the chooser lets the user
    // pick one.
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", person.email, null));
    intent.putExtra(Intent.EXTRA_SUBJECT, "Sinnapse contato");
    startActivity(Intent.createChooser(intent, "Enviar email"));
  }

  @Click(R.id.addToContacts) protected void addToContacts() {
    // Branches on the shown label rather than on person fields; the "Aguardando solicitação" label
    // falls through both branches and does nothing.
    if (buttonText.getText().toString().equals("Enviar mensagem")) {
      ChatActivity_.intent(this).wrapper(new PersonWrapper(person)).start();
    } else if (!buttonText.getText().toString().equals("Aguardando solicitação")) {

      if (buttonText.getText().toString().equals("Aceitar solicitação")) {
        showLoadingDialog();
        acceptFriendRequest(person.id);
      } else {
        showLoadingDialog();
        requestFriendship(person.id);
      }
    }
  }

  /**
   * Runs off the UI thread; both outcomes close the dialog on the UI thread, and channels are
   * refreshed whether the request succeeded or not.
   */
  @Background protected void requestFriendship(int id) {
    ResultWithMessagePayload result = Repository.get().forPeople().requestFriendship(id);
    if (result.isResult()) {
      changeButtonLabel("Aguardando solicitação", false);
    } else {
      showRequestErrorMessage(result.getError());
    }
    getChatList();
  }

  @Background protected void acceptFriendRequest(int id) {
    boolean result = Repository.get().forPeople().acceptInvitation(id);
    if (result) {
      // Passing true makes changeButtonLabel reload the person, so the new chat token and details
      // are fetched.
      changeButtonLabel("Enviar mensagem", true);
    } else {
      showRequestErrorMessage("Erro ao aceitar a solicitação, tente novamente.");
    }
    getChatList();
  }

  /**
   * Overwrites the field without dismissing any dialog already referenced there.
   */
  protected void showLoadingDialog() {
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("Aguarde ...");
    progressDialog.setIndeterminate(true);
    progressDialog.setCancelable(false);
    progressDialog.show();
  }

  /**
   * Dismisses first because the reload branch opens a fresh dialog into the same field.
   */
  @UiThread protected void changeButtonLabel(String label, boolean shouldUpdateUSer) {
    progressDialog.dismiss();
    progressDialog = null;
    buttonText.setText(label);
    if (shouldUpdateUSer) {
      showLoadingDialog();
      updateUserInfo();
    }
  }

  @Background protected void updateUserInfo() {
    Person updatedPerson = Repository.get().forPeople().fetchDetails(person.id);
    // Falls back to the current person when the fetch returns null, so the screen still renders
    // and the dialog closes.
    if (updatedPerson == null) {
      updatedPerson = person;
    }
    person = updatedPerson;
    showPersonDetails();
  }

  @UiThread protected void showRequestErrorMessage(String message) {
    progressDialog.dismiss();
    progressDialog = null;
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  @OptionsItem(android.R.id.home) protected void homeSelected() {
    finish();
  }

  protected void getChatList() {
    // Uses the application context, so the service start does not depend on this activity staying
    // alive.
    ObmebexApplication_.applicationContext.startService(new Intent(ObmebexApplication_.applicationContext, GetChannelsIService.class));
  }
}
